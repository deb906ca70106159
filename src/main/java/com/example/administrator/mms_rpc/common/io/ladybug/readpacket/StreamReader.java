/*
 * Base for byte sources that append to a shared Buffer. Subclasses implement read to grow the
 * buffer to a requested size and interrupt to make a blocked read throw, and they update the
 * received-byte counter.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class StreamReader {
    /**
     * 接收的字节数
     */
    protected long _recv = 0;
    /**
     * Returned by buffer(), so packet parsers see exactly what read appended.
     */
    protected Buffer _buf = null;
    public StreamReader( Buffer buf ){
        _buf = buf;
    }
    /**
     * 接收的字节数
     * @return
     */
    public final long bytesRecveived(){
        return _recv;
    }

    /**
     * 读缓存
     * @return
     */
    public Buffer buffer(){
        return _buf;
    }

    /**
     * 以某种方式读取指定字节数的数据，失败抛出异常
     * @throws InterruptedException
     * @throws TimeoutException
     * @throws IOException
     */
    abstract public void read( int len ) throws InterruptedException, TimeoutException, IOException ;

    /**
     * 做出终断指示，阻塞式调用可根据指示抛出异常
     */
    abstract public void interrupt();
}
