/*
 * Byte source that fills a Buffer. ReadPacket calls read(len) and then indexes up to len bytes of
 * getBuf(), so read must leave at least len bytes buffered or throw; interrupt makes a pending
 * read stop.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public abstract class StreamReader extends  RpcReader {
    protected Buffer _buf;


    public  StreamReader() {
        _buf = new Buffer();
    }
    public StreamReader(Buffer  buf) {
        _buf = buf;
    }

    public Buffer  getBuf() {
        return _buf;
    }

    public abstract void interrupt();
    public abstract void read(int len) throws InterruptedException, TimeoutException, IOException;

}
