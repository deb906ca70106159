/*
 * Base for byte sinks: subclasses send a byte range and add to the sent counter. buffer() exposes
 * the Buffer in which packet writers assemble each frame before passing it to write.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;

public abstract class StreamWriter {
    /**
     * 写的字节数
     */
    protected long _sent = 0;
    protected Buffer _buf = null;

    public StreamWriter( Buffer buf ){
        _buf = buf;
    }
    /**
     * 发送的字节数
     * @return
     */
    public final long bytesSent(){
        return _sent;
    }

    /**
     * 写缓存
     * @return
     */
    public Buffer buffer(){
        return _buf;
    }

    /**
     * 以某种方式写指定字节数的数据
     */
    abstract public void write( byte[] dat, int offset, int len ) throws IOException;
}
