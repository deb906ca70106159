/*
 * Fills the shared Buffer from a TCP socket until it holds a requested number of bytes, counting
 * what arrives. interrupt sets a volatile flag that read checks only between socket reads.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class TcpReader extends StreamReader {
    private TcpSocket _tcp = null;
    public TcpReader( Buffer buf, TcpSocket tcp ){
        super( buf );
        _tcp = tcp;
    }

    private volatile boolean _interrupt = false;

    @Override
    public void interrupt(){
        _interrupt = true;
    }

    @Override
    public void read( int len ) throws InterruptedException, TimeoutException, IOException{
        while( _interrupt == false && _buf.size() < len ) {
            int l = _buf.size();
            try {
                _buf.resize( len );
                // Growing the buffer to len first lets the socket write straight into the space
                // after the l bytes already held; the buffer is then shrunk to what actually
                // arrived, or back to l if the read throws.
                int rd = _tcp.read(_buf.get_buf(), _buf.get_pos()+l, len - l );
                _buf.resize( l+rd );
                _recv += rd;
            } catch( Exception e ){
                _buf.resize( l );
                throw e;
            }
        }
        if( _interrupt == true ) {
            // The flag is cleared before throwing so the next read works normally.
            _interrupt = false;
            throw new InterruptedException("TcpReader::read() interrupt");
        }
    }
}
