/*
 * Base for byte sources; subclasses such as TcpReader add to _recv as bytes arrive.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

public class RpcReader
{
    protected  long  _recv;

    public RpcReader() {
        _recv = 0;
    }

    public long bytesReceived() {
        return _recv;
    }

}
