/*
 * Fills the buffer from a TCP socket until it holds the requested length, counts the bytes
 * received, and turns interrupt() into an InterruptedException.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class TcpReader extends StreamReader {

    protected TcpSocket _tcp;
    protected volatile boolean  _interrupt;

    public TcpReader( TcpSocket tcp) {

        _interrupt = false;
        _tcp = tcp;
    }

    public TcpReader( Buffer buf, TcpSocket tcp) {
        super(buf);
        _interrupt = false;
        _tcp = tcp;
    }

    @Override
    public void interrupt() {
        _interrupt = true;
    }

    @Override
    public void read(int len) throws InterruptedException, TimeoutException, IOException {
        while(!_interrupt && _buf.size() < len)
        {
            int l = _buf.size();
            try {
                // Grows the buffer to len so the socket writes straight after the l bytes already
                // held, then trims it to the bytes actually read.
                _buf.resize(len);
                int rd = _tcp.read(_buf.get_buf(),_buf.get_pos()+l, len-l);
                _buf.resize(l+rd);

                _recv += rd;
            }
            catch(Exception e)
            {
                // Restores the size from before the read so no unfilled slots remain in the
                // buffer.
                _buf.resize(l);
                throw e;
            }

        }

        if( _interrupt)
        {
            // The flag is cleared once reported so later reads proceed. An interrupt raised
            // between reads makes the next read throw at once, even if the bytes are already
            // buffered.
            _interrupt = false;
            throw new InterruptedException("TcpReader::read() interrupt");
        }
    }
}
