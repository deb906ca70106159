/*
 * Sends byte ranges over a TCP socket, adding to the counter only after a write succeeds and
 * wrapping any socket failure in an IOException.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;

public class TcpWriter extends StreamWriter {
    private TcpSocket _tcp = null;
    public TcpWriter( Buffer buf, TcpSocket tcp ){
        super( buf );
        _tcp = tcp;
    }

    @Override
    public void write(byte[] dat, int offset, int len) throws IOException {
        try {
            _tcp.write(dat, offset, len);
            _sent += len;
        } catch (Exception e){
            throw new IOException(e);
        }
    }

}
