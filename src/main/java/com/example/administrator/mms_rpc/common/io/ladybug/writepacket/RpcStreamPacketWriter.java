/*
 * Holds a StreamWriter and its Buffer, which subclasses reuse to build each outgoing frame.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_rpc.common.Buffer;

public abstract class RpcStreamPacketWriter extends RpcPacketWriter {

    protected StreamWriter _writer = null;
    protected Buffer _buf = null;

    public RpcStreamPacketWriter( StreamWriter writer){
        _writer = writer;
        _buf = _writer.buffer();
    }
}
