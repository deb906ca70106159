/*
 * Binds a StreamReader to the Buffer it fills, so parsers scan what reads append. cancelRead sets
 * the flag and interrupts the reader; resumeRead only clears the flag.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_rpc.common.Buffer;

public abstract class RpcStreamPacketReader extends RpcPacketReader {

    protected StreamReader _reader = null;
    protected Buffer _buf = null;
    protected Boolean _cancelRead = false;

    public RpcStreamPacketReader( StreamReader reader) {
        _reader = reader;
        _buf = _reader.buffer();
    }

    @Override
    public void cancelRead(){
        _cancelRead = true;
        _reader.interrupt();
    }

    @Override
    public void resumeRead(){
        _cancelRead = false;
    }

}
