/*
 * Byte sink that owns a Buffer, which WritePacket clears and fills with each frame before calling
 * write on the finished bytes.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

import com.example.administrator.mms_rpc.common.Buffer;

public abstract class StreamWriter extends RpcWriter
{
    protected Buffer  _buf;

    public StreamWriter()
    {
        _buf = new Buffer();
    }

    public StreamWriter(Buffer  buf)
    {
        _buf = buf;
    }

    public Buffer  get_buf(){
        return _buf;
    }
    public abstract void write( byte[] dat, int offset, int len )  throws Exception;
}
