/*
 * Sends bytes over a TCP socket and counts them.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;

public class TcpWriter extends StreamWriter
{
    protected TcpSocket _tcp;

    /**
     * Uses a fresh Buffer from StreamWriter's default constructor.
     */
    public TcpWriter( TcpSocket tcp)
    {
        _tcp = tcp;
    }

    public TcpWriter( Buffer  buf, TcpSocket tcp)
    {
        super(buf);
        _tcp = tcp;
    }

   public TcpSocket get_tcp(){
        return  _tcp;
    }

    public void write( byte[] dat, int offset, int len ) throws Exception {
        _tcp.write(dat,offset,len);
        // Counted only after the socket call returns, so a failed write adds nothing.
        _sent += len;
    }
}
