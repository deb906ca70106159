/*
 * Wraps a java.net.Socket as a TCP client whose options live in fields until open() copies them
 * onto a new socket. Callers set options, call open() to connect and cache the two streams, then
 * use read() and write() on those streams and finish with close(). The setters change only the
 * fields, so socket options set after open() wait for the next open() that follows a close().
 * read() picks up timeout and retry changes at once.
 */
package com.example.administrator.mms_core.net;

import android.os.SystemClock;
import android.util.Log;

import com.example.administrator.mms_core.debug.ElapsedTimer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.concurrent.TimeoutException;

//@formatter:off
/** tcp数字传输**/
public class TcpSocket {
    private String   _host;
    private int      _port;
    /**
     * Passed to Socket.connect; 0 there waits without limit.
     */
    private int      _connTimeout; // time interval in ms
    /**
     * Set as SO_TIMEOUT at open(), and also used by read() to size its time threshold.
     */
    private int      _timeout; // time interval in ms
    /**
     * Zero or less keeps the system default size, because open() applies only positive values.
     */
    private int      _recvBufSize;        // number of bytes
    private int      _sendBufSize;        // number of bytes
    /**
     * Count of zero-byte reads that read() tolerates, and the divisor of its time threshold.
     */
    private int      _maxRecvRetries;

    private boolean  _keepAlive;
    private boolean _noDelay;

    private boolean  _lingerOn;
    private int      _lingerVal;

    private Socket   _sock;
    private OutputStream _output;
    private InputStream  _input;

    public TcpSocket(String host, int port) {
        _host=host;
        _port=port;
        _connTimeout=5000;
        _timeout=3000;
        _recvBufSize=0;
        _sendBufSize=0;
        _maxRecvRetries=5;

        _keepAlive=false;
        _noDelay=true;
        // Linger on with 0 seconds makes the socket's close reset the connection and drop unsent
        // data instead of closing gracefully.
        _lingerOn=true;
        _lingerVal=0;

        _sock=null;
        _output=null;
        _input=null;

    }

    public boolean isOpen(){
        if (_sock == null) {
            return false;
        }
        return !_sock.isClosed();
    }

    public void open() throws Exception{
        // Returns without touching the socket, so option values changed since the last open() are
        // not applied.
        if(isOpen()){
            return;
        }

        _sock = new Socket();

        if(_sendBufSize>0){
            _sock.setSendBufferSize(_sendBufSize);

        }
        if(_recvBufSize>0){
            _sock.setReceiveBufferSize(_recvBufSize);
        }
        _sock.setSoLinger(_lingerOn,_lingerVal);
        _sock.setKeepAlive(_keepAlive);
        _sock.setTcpNoDelay(_noDelay);

        SocketAddress address = new InetSocketAddress(_host, _port);
        // Options are set before connect so they apply to the handshake and the new connection.
        // A failed connect closes the socket, so isOpen() turns false and a retry opens afresh.
        try {
            _sock.connect(address,_connTimeout);
        } catch (Exception e) {
            _sock.close();
            throw e;
        }
        _sock.setSoTimeout(_timeout);  // timeout only on read()

        // The streams are fetched only after connect, because an unconnected Socket throws on
        // getOutputStream().
        _output = _sock.getOutputStream();
        _input = _sock.getInputStream();
    }
    /**
     * Shuts down both directions before closing the streams and socket; the socket is closed even
     * when a shutdown throws. Throws if open() never ran.
     */
    public void     close() throws Exception {
        try {
            _sock.shutdownInput();
            _sock.shutdownOutput();
            _output.close();
            _input.close();
        } finally {
            _sock.close();
        }
    }
    //不延迟发送
    public void setNodeLay(boolean noDelay){
        _noDelay = noDelay;
    }
    /**
     * Takes effect on the next open().
     */
    public void     setconnTimeout(int ms){ _connTimeout = ms; }
    /**
     * read() uses the new value at once, but SO_TIMEOUT changes only on the next open().
     */
    public void     setTimeout(int ms){ _timeout = ms; }
    public void     setRecvBuffer(int len){ _recvBufSize = len; }
    public void     setSendBuffer(int len){ _sendBufSize = len; }
    public void     setKeepAlive(boolean keepAlive){ _keepAlive = keepAlive; }
    public void     setMaxRecvRetries(int maxRecvRetries){ _maxRecvRetries = maxRecvRetries; }
    public void     setLinger(boolean On, int val){ _lingerOn = On;  _lingerVal = val; }

    public int  read(byte[] buf, int offset, int len) throws TimeoutException,IOException {

        // Catches only the case where open() never ran; a closed socket passes this check and
        // fails in the stream read.
        if(_sock==null){
            throw new IOException("TcpSocket::read()");
        }
        int eagainThresholMicros = 0;
        if (_timeout > 0) {
            // With the defaults this is 3000 * 1000 / 5 = 600000. With no positive retry count the
            // divisor is 2, so 3000 ms gives 1500000. A timeout above 2147483 ms overflows the int
            // product.
            eagainThresholMicros = (_timeout * 1000) / (_maxRecvRetries > 0 ? _maxRecvRetries : 2);
        }

        int retries = 0;
        String TAG = "TcpSocket.read";
        Log.w(TAG, "eagainThresholMicros = " + eagainThresholMicros + "us");
        while (true) {
            ElapsedTimer et = new ElapsedTimer();
            // With len above 0, the stream blocks until data arrives, the stream ends or
            // SO_TIMEOUT passes. A timeout throws SocketTimeoutException, which leaves as an
            // IOException, not a TimeoutException.
            int iret = _input.read(buf, offset, len);
            if (iret != 0) {
                // End of stream (-1) means the peer closed the connection.
                if (iret < 0) {
                    throw new SocketException("TcpSocket::read() connection has been closed");
                }
                return iret;
            }
            // A zero timeout makes the first zero-byte read fail at once.
            if (_timeout == 0) {
                // will not wait
                throw new TimeoutException("TcpSocket::read() read() unavailable resources");
            }
            if (et.elapsed()*1000 >= eagainThresholMicros) {
                // exceed the elapsed time, should a error
                throw new TimeoutException("TcpSocket::read() read() timeout");
            }
            // Because of the post-increment, with 5 retries the zero reads seen at counts 0 to 4
            // loop again, and the sixth one throws.
            if (retries++ >= _maxRecvRetries) {
                throw new TimeoutException("TcpSocket::read() read() unavailable resources");
            }
            SystemClock.sleep(0); // schedule other threads
        }
    }
    public void     write(byte[] buf, int offset, int len) throws Exception {

        if(_sock==null){
            throw new InvalidObjectException("TcpSocket::write()");
        }

        // The flush on every call pushes the bytes to the socket before write() returns.
        _output.write(buf, offset, len);
        _output.flush();
    }

}
