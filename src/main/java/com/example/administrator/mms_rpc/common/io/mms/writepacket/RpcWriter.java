/*
 * Base for byte sinks; subclasses such as TcpWriter add to _sent.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

public class RpcWriter
{
    protected long _sent;

    public RpcWriter() {
        _sent = 0;
    }

    public final long bytesSent()
    {
        return _sent;
    }


}
