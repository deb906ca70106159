/*
 * Runs one worker thread that owns the TCP connection, writing queued packets and reading replies
 * in a single loop. Other threads hand work to it through postPacketOut and postRequest, and the
 * worker wakes each waiting RpcProxyRequest through onResponse or onRpcFailed. connect opens the
 * socket and performs the handshake, but it leaves _quit set through disconnect, so start must
 * follow a successful connect before isWorking reports true. The worker stops after 6000 ms
 * without receiving a packet, or after more than three errors in a row. It then calls the proxy's
 * break listener.
 */
package com.example.administrator.mms_rpc.proxy.mms;

import android.util.Log;

import com.example.administrator.mms_core.debug.ElapsedTimer;
import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcResponseHead;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcRpConnect;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.MmsRSPacketReader;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.RpcPacketReader;
import com.example.administrator.mms_rpc.common.io.mms.readpacket.TcpReader;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.MmsRSPacketWriter;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.RpcPacketWriter;
import com.example.administrator.mms_rpc.common.io.mms.writepacket.TcpWriter;
import com.example.administrator.mms_rpc.common.packet.mms.RpcClientId;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.OwRpcHeartBeat;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcConnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqConnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqRpcConnect;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsResult;

import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;

public class RpcProxyImpl implements Runnable
{
    /**
     * Set only by a successful connect and cleared by the worker when it gives up; other threads
     * read it through isWorking.
     */
    private volatile boolean _connected;
    private RpcProxy _proxy;
    private int _packetSent;
    private int _packetRecv;
    private int _packetDropped;
    private volatile boolean _quit;
    private volatile boolean _running;
    /**
     * Written by readRpcPacket and read right after by the run loop, both on the worker thread.
     */
    private boolean _readTimeout;
    /**
     * Incremented for each newly posted packet; as a short it wraps from 32767 to -32768.
     */
    private short _transNum;
    private Thread _rpc;
    private Deque<RpcPacket> _qOutPackets;
    private Deque<RpcProxyRequest> _qRequests;

    private TcpSocket _tcp;
    private RpcPacketReader _reader;
    private RpcPacketWriter _writer;

    public RpcProxyImpl(RpcProxy proxy)
    {
        this._proxy = proxy;
        this._connected = false;
        this._transNum = 0;
        this._packetSent = 0;
        this._packetRecv = 0;
        this._packetDropped = 0;
        this._quit = false;
        this._running=false;
        this._rpc = null;
        this._qOutPackets = new LinkedList<>();
        this._qRequests = new LinkedList<>();
    }

    public boolean isWorking()
    {
        return _rpc != null && _rpc.isAlive() && !_quit && _connected;
    }

    public void start()
    {
        // Does nothing while _rpc is set, even if that thread has already ended, until join (or
        // disconnect) clears it.
        if (_rpc == null)
        {
            _quit = false;
            _running=false;
            _rpc = new Thread(this);
            _rpc.start();
        }
    }

    /**
     * Interrupts the worker and waits for it to end, so an old worker cannot stop a newly started
     * one.
     */
    public void join()
    {
        if (_rpc != null && _rpc.isAlive())
        {
            // The interrupt, together with closing the socket in disconnect, lets a worker that is
            // waiting on I/O return so join does not hang.
            _rpc.interrupt();
            try
            {
                _rpc.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        _rpc = null;
    }

    public void quit()
    {
        _quit=true;
    }

    public final long bytesSent()
    {
        // Reads 0 before connect and after disconnect, because disconnect drops the reader and
        // writer.
        return _writer != null ? _writer.get_rpcwriter().bytesSent() : 0;
    }

    public final long bytesRecv()
    {
        return _reader != null ? _reader.rpcReader().bytesReceived() : 0;
    }

    public final int packetSent()
    {
        return _packetSent;
    }

    public final int packetRecv()
    {
        return _packetRecv;
    }

    public final int packetDropped()
    {
        return _packetDropped;
    }

    // connect to server by tcp and authorize by RqRpcConnect&RpRpcConnect
    public MmsResult connect(byte clientType)
    {
        MmsResult result;
        // Drops any previous socket, worker and queued packets first, so each connect starts from
        // a clean state.
        disconnect();
        try
        {
            _tcp = new TcpSocket(_proxy.getIp(), _proxy.getPort());
            _tcp.open();
        }
        catch (SocketTimeoutException e)
        {
            return MmsResult.MMS_RES_RW_TIMEOUT;
        }
        catch (Exception e)
        {
            return MmsResult.MMS_RES_RW_ERROR;
        }

        _reader = new MmsRSPacketReader(new TcpReader(_tcp));
        _writer = new MmsRSPacketWriter(new TcpWriter(_tcp));

        RqRpcConnect rq = new RqRpcConnect();
        try
        {
            rq.Dat.ClientVersion ="0.1".getBytes(StandardCharsets.UTF_8);
            rq.Dat.Type=clientType;
            _writer.writePacket(rq);
            // The reply to the handshake may take up to 2500 before a read timeout.
            _tcp.setTimeout(2500);

            RpcPacket rp;
            rp = _reader.readPacket();
            if (rp == null)
            {
                disconnect();
                return MmsResult.MMS_RES_RW_ERROR;
            }

            if (!(rp instanceof RpRpcConnect))
            {
                disconnect();
                return MmsResult.MMS_RES_RW_ERROR;
            }
            RpRpcConnect rpcConnect =(RpRpcConnect)rp;

            RpcResponseHead head = rpcConnect.Head;
            RpcRpConnect dat = rpcConnect.Dat;

            // A non-OK result from the server is returned as is, after the socket is closed.
            result = EnumConvert.byteToMmsResult(head.Result);
            if (result != MmsResult.MMS_RES_OK)
            {
                disconnect();
                return (EnumConvert.byteToMmsResult(head.Result));
            }

            // The stored client id is what postPacketOut stamps on every later packet, and what
            // the run loop compares incoming packets against.
            _proxy.setCid(dat.ClientId.getId());
            _proxy.setRpcVersion(new String(dat.ServerVersion, StandardCharsets.UTF_8));
            // Such a short read timeout makes each read in the worker loop return quickly when
            // nothing has arrived, so queued writes are not held up.
            _tcp.setTimeout(1);

        }
        catch (Exception e)
        {
            disconnect();
            // A failure during the handshake reports MMS_RES_ERROR, while failures to open the
            // socket report MMS_RES_RW_TIMEOUT or MMS_RES_RW_ERROR.
            return MmsResult.MMS_RES_ERROR;
        }

        _connected=true;
        // The counters are reset only when a connect succeeds.
        _packetSent = 0;
        _packetRecv = 0;
        _packetDropped = 0;

        return MmsResult.MMS_RES_OK;
    }

    public void disconnect()
    {
        // The quit flag is set and the socket closed before join, so the worker loop can end
        // instead of blocking join.
        quit();
        if (_tcp != null)
        {
            if (_tcp.isOpen())
            {
                try
                {
                    _tcp.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            _tcp = null;
        }
        join();
        _transNum = 0;
        _qOutPackets.clear();
        // Pending requests are dropped without being marked failed, so their callers return only
        // when their own wait times out.
        _qRequests.clear();

        if (_reader != null)
        {
            _reader = null;
        }
        if (_writer != null)
        {
            _writer = null;
        }
    }

    /**
     * Adds to the tail of the deque, so packets are written in the order they were posted.
     */
    public void postPacketOut(RpcPacket packet, boolean resend)
    {
        if (packet == null)
        {
            return;
        }

        synchronized (_qOutPackets)
        {
            if (!resend)
            {
                // A resent packet keeps its first client id and transaction number, so a reply to
                // either copy matches the same registered request.
                packet.ClientId = new RpcClientId(this._proxy.getCid());
                packet.TransNum = _transNum++;
            }
            _qOutPackets.addLast(packet);
        }
    }

    public RpcPacket popPacketOut()
    {
        RpcPacket packet = null;
        // Emptiness is checked outside the lock; pollFirst gives null if a racing clear emptied the
        // deque, and the caller handles null.
        if (!_qOutPackets.isEmpty())
        {
            synchronized (_qOutPackets)
            {
                packet = _qOutPackets.pollFirst();
            }
        }
        return packet;
    }

    public void postRequest(RpcProxyRequest rq)
    {
        rq.request().packeId().equal(RqConnect._PACKET_ID_);
        if (rq != null)
        {
            synchronized (_qRequests)
            {
                // The request is registered before its packet is queued, so even a very fast
                // response finds it in the list.
                _qRequests.push(rq);
            }
            postPacketOut(rq.request(), false);
        }
    }

    @Override
    public void run()
    {
        _running=true;
        int errorIgnore = 0;

        RpcPacket rpacket, wpacket;
        ElapsedTimer etSend =new ElapsedTimer(), etRecv =new ElapsedTimer();
        while (!_quit)
        {
            Log.e("Impl.run","run start");
            // More than 6000 ms without receiving a packet ends the worker.
            if(etRecv.elapsed()>6000)
            {
                _connected=false;
                break;
            }
            // After 2500 ms with nothing sent, a heartbeat is queued, which keeps traffic flowing
            // while the worker is idle.
            if (_qOutPackets.isEmpty()&&etSend.elapsed()>2500)
            {
                postPacketOut(new OwRpcHeartBeat(),false);
            }

            // Writes take priority: while the outgoing queue is non-empty, the loop sends one
            // packet per pass and reads nothing.
            if (!_qOutPackets.isEmpty())
            {
                wpacket = popPacketOut();
                if (wpacket == null)
                {
                    continue;
                }
                else
                {
                    if (writeRpcPacket(wpacket))
                    {
                        Log.e("Impl.run","run continue");
                        errorIgnore = 0;
                        _packetSent++;
                        etSend.restart();
                    }
                    else
                    {
                        // A failed write wakes a matching waiting request as failed; more than
                        // three write failures in a row end the worker.
                        onRpcFailed(wpacket);
                        _packetDropped++;
                        if (++errorIgnore > 3)
                        {
                            _connected=false;
                            break;
                        }
                    }
                }
            }
            else
            {
                Log.e("Impl.run","run read packet");
                rpacket = readRpcPacket();
                if (rpacket == null)
                {
                    // A poll that timed out with nothing to read is no error.
                    if (!_readTimeout && ++errorIgnore > 3)
                    {
                        _connected=false;
                        break;
                    }
                }
                else
                {
                    // A packet for another sub id is skipped and does not restart the receive
                    // timer.
                    if (rpacket.ClientId.subId() != _proxy.getCid().subId())
                    {
                        continue;
                    }

                    if (rpacket.ClientId.type() != this._proxy.getCid().type())
                    {
                        // The new client type is stored only when a listener is set to be told of
                        // it.
                        if (_proxy._onTypeChanged != null)
                        {
                            _proxy.getCid().setType(rpacket.ClientId.type());
                            _proxy._onTypeChanged.onTypeChanged(rpacket.ClientId.type());
                        }
                    }

                    errorIgnore = 0;
                    _packetRecv++;
                    etRecv.restart();
                    // One-way packets go to the listener, and responses are matched against the
                    // waiting requests; other kinds are counted but not dispatched.
                    if (rpacket.packeId().isOneway())
                    {
                        if (_proxy._onOneWay != null)
                        {
                            _proxy._onOneWay.onOneWay(rpacket);
                        }
                    }
                    else if (rpacket.packeId().isResponse())
                    {
                        onResponse(rpacket);
                    }
                    if (++errorIgnore > 3)
                    {
                        _connected=false;
                        break;
                    }
                }
            }
        }
        // The break listener runs on the worker thread itself.
        if (_proxy._onRpcBreak != null)
        {
            _proxy._onRpcBreak.onBreak();
        }
        Log.e("ProxyImpl.run", "Thread exist");
        _running=false;
        // Setting _quit makes isWorking false from now on.
        _quit=true;
    }

    public void onRpcFailed(RpcPacket rq)
    {
        // One-way packets such as heartbeats have no waiter, so they are ignored.
        if (rq == null || !rq.packeId().isRequest()) {
            return;
        }

        synchronized (_qRequests) {
            Iterator<RpcProxyRequest> it = _qRequests.iterator();
            while (it.hasNext())
            {
                RpcProxyRequest rpr = it.next();
                if (RpcPacket.isTheSamePacket(rpr.request(),rq))
                {
                    // The matching request is marked failed and removed, and timed-out entries
                    // found during the same pass are pruned as well.
                    rpr.setFailed();
                    it.remove();
                }
                else if (rpr.isTimeout())
                {
                    it.remove();
                }
            }
        }
    }

    public void onResponse(RpcPacket rp)
    {
        if (rp == null || !rp.packeId().isResponse()) {
            return;
        }

        synchronized (_qRequests) {
            Iterator<RpcProxyRequest> it = _qRequests.iterator();
            while (it.hasNext())
            {
                RpcProxyRequest rpr = it.next();
                // The scan runs to the end of the list, so every matching request receives this
                // response, and timed-out entries are removed along the way.
                if (RpcPacket.isRequestResponsePair(rpr.request(),rp))
                {
                    rpr.setResponse(rp);
                    it.remove();
                }
                else if (rpr.isTimeout())
                {
                    it.remove();
                }
            }
        }
    }

    public RpcPacket readRpcPacket()
    {
        _readTimeout = false;
        try {
            return _reader.readPacket();
        }catch (SocketTimeoutException e){
            // A read timeout also returns null, but this flag tells the run loop not to count it
            // as an error.
            _readTimeout = true;
            return null;
        }catch (Exception e){
            return null;
        }
    }

    public boolean writeRpcPacket(RpcPacket packet)
    {
        // The write is tried at most twice, and only a TimeoutException leads to the second try;
        // any other exception gives up at once.
        for (int i = 0; i < 2; i++)
        {
            try
            {
                _writer.writePacket(packet);
                return true;
            }
            catch (TimeoutException e)
            {
                continue;
            }
            catch (Exception e)
            {
                break;
            }
        }
        return false;
    }

}
