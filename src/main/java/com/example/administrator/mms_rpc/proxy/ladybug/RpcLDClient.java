/*
 * Runs the client side of an RPC link to the proxy's address. connect() opens a TCP socket and
 * performs a start handshake; start() then runs run() on a worker thread that alternately sends
 * one queued packet and reads one packet. Other threads queue packets through postRpcpacket and
 * postReques, and a ReentrantLock guards the outgoing queue and the pending-request list they
 * share with the worker. Responses are matched to pending requests by subtype and transaction
 * number, and one-way packets are passed to the proxy's listener. connect() must succeed before
 * start(), because run() loops only while _connected is true.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

import com.example.administrator.mms_core.debug.ElapsedTimer;
import com.example.administrator.mms_core.debug.LogMessage;
import com.example.administrator.mms_core.debug.Logger;
import com.example.administrator.mms_core.net.TcpSocket;
import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_RpcStartRp;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.RpcPacketReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.RpcSPReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.StreamReader;
import com.example.administrator.mms_rpc.common.io.ladybug.readpacket.TcpReader;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.RpcPacketWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.RpcSPWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.StreamWriter;
import com.example.administrator.mms_rpc.common.io.ladybug.writepacket.TcpWriter;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwRpcHeratBeat;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpRpcStart;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqRpcStart;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements Runnable so the object itself is the body of the worker thread created in start().
 */
public class RpcLDClient implements Runnable {
    private RpcLDProxy _proxy;
    private TcpSocket _sock;

    /**
     * Layers stack as socket, then TcpReader/TcpWriter over these buffers, then the packet
     * reader/writer; disconnect() clears both buffers when it closes the socket.
     */
    private Buffer _rbuf;
    private Buffer _wbuf;
    private StreamReader _sreader;
    private StreamWriter _swriter;
    private RpcPacketReader _preader;
    private RpcPacketWriter _pwriter;

    /**
     * Null until start(); join() sets it back to null.
     */
    private Thread _rpc = null;

    /**
     * Next transaction number, handed out only to fresh packets; being a short, it wraps from
     * 32767 to -32768.
     */
    private short _transNumSeed;
    /**
     * These counters are reset to zero on every accepted connect().
     */
    private int _packetSent;
    private int _packetRecv;
    private int  _packetDropped;
    /**
     * Volatile because other threads write these flags while the worker thread reads them in its
     * loop condition.
     */
    private volatile boolean _connected;
    private volatile boolean _quit;
    private volatile boolean _running;

    /**
     * Guards _qOutPackets, _qRq and the increment of _transNumSeed.
     */
    private Lock _mutex;
    private Deque<RpcPacket> _qOutPackets;
    /**
     * Requests still waiting for a response; entries leave on a match, on a failed send or when
     * they time out.
     */
    private Deque<RpcRequestItem> _qRq;

    public RpcLDClient(RpcLDProxy proxy) {
        _proxy = proxy;
        _sock = new TcpSocket(_proxy.get_ip(), _proxy.get_rpcPort());
        // Receive buffer 4096 bytes, send buffer 2048 bytes, set here before connect() opens the
        // socket.
        _sock.setRecvBuffer(4*1024);
        _sock.setSendBuffer(2*1024);

        _rbuf = new Buffer();
        _wbuf = new Buffer();
        _sreader = new TcpReader(_rbuf, _sock);
        _swriter = new TcpWriter(_wbuf, _sock);
        _preader = new RpcSPReader(_sreader);
        _pwriter = new RpcSPWriter(_swriter);

        _transNumSeed = 0;
        _packetSent = 0;
        _packetRecv = 0;
        _packetDropped = 0;
        _connected = false;
        _quit = false;
        _running = false;

        _mutex = new ReentrantLock();
        _qOutPackets = new LinkedList<RpcPacket>();
        _qRq = new LinkedList<RpcRequestItem>();
    }

    /**
     * True only while the worker loop runs and the handshake has succeeded.
     */
    public final boolean isWorking() { return _running && _connected; }
    public final long bytesSent() { return _swriter.bytesSent(); }
    public final long bytesReceived() { return _sreader.bytesRecveived(); }


    /**
     * Sends LD_RqRpcStart with version "0.1" and Type 1 for priority or 0 otherwise, reads one
     * reply synchronously and maps its Result to a ConnectResult; every path that does not accept
     * closes the socket again.
     */
    public ConnectResult connect(boolean priority) {
        // Closes any earlier link first, which also sets _quit so an old worker loop stops.
        disconnect();

        try {
            _sock.open();
        } catch (TimeoutException e) {
            Logger.getInstance().log("RpcLDClient::connect() open timeout" + e.getMessage(), LogMessage.INFOLEVEL.INFO);
            e.printStackTrace();
            return ConnectResult.CR_ERROR;
        } catch (Exception e) {
            Logger.getInstance().log("RpcLDClient::connect() exception" + e.getMessage(),  LogMessage.INFOLEVEL.INFO);
            e.printStackTrace();
            return ConnectResult.CR_ERROR;
        }
        Logger.getInstance().log("RpcLDClient::connect(): tcp accepted", LogMessage.INFOLEVEL.ERROR);


        //send start packet
        try {
            final LD_RqRpcStart rq = new LD_RqRpcStart();
            rq.mDat.ClientVersion = "0.1".getBytes("UTF8");
            rq.mDat.Type = priority ? (byte)1 : (byte)0;
            _pwriter.writePacket(rq);

            // Only one reply is read here, before any worker thread runs, so nothing else competes
            // for the socket.
            RpcPacket rp = _preader.readPacket();
            if (rp == null) {
                Logger.getInstance().log("RpcLDClient::connect(): no packet received", LogMessage.INFOLEVEL.WARNING);
                disconnect();
                return ConnectResult.CR_ERROR;
            }

            if (!(rp instanceof LD_RpRpcStart)) {
                disconnect();
                return ConnectResult.CR_ERROR;
            }

            LD_RpcStartRp result = ((LD_RpRpcStart) rp).mDat;
            short cid = result.ClientId;
            String sver = (result.ServerVersion == null) ? "" : result.ServerVersion.toString();

            // Result 0 accepts, 1 rejects and 2 means an incompatible version; any other value is
            // treated as an error.
            switch (result.Result) {
                case  0:  //accepted
                    // The stored client id is stamped on every fresh packet by postRpcpacket.
                    _proxy.set_clientId(cid);
                    String msg = String.format("RpclDClient::connect(): clientId: %d, server version:", cid) + sver;
                    Logger.getInstance().log(msg, LogMessage.INFOLEVEL.INFO);
                    break;
                case  1:  //not accepted
                {
                    String log = String.format("RpcLDClient::connect(): rejected, server version:") + sver;
                    Logger.getInstance().log(log, LogMessage.INFOLEVEL.INFO);
                    disconnect();
                    return ConnectResult.CR_REJECTED;
                }
                case  2:  //incompatible client version
                {
                    String log = String.format("RpcLDClient::connect(): incompatiblity, server version:") + sver;
                    Logger.getInstance().log(log, LogMessage.INFOLEVEL.INFO);
                    disconnect();
                    return ConnectResult.CR_INCOMPATIBILITY;
                }
                default:  //undefined
                    disconnect();
                    return ConnectResult.CR_ERROR;
            }

        } catch (Exception e) {
            Logger.getInstance().log("RpcHDClient::connect(): failed with exception: " + e.getMessage(), LogMessage.INFOLEVEL.WARNING);
            disconnect();
            return ConnectResult.CR_ERROR;
        }

        // _quit must be cleared because the disconnect() at the top set it; without this run()
        // would exit immediately.
        _quit = false;
        _connected = true;
        _packetSent = 0;
        _packetRecv = 0;
        _packetDropped = 0;
        return ConnectResult.CR_ACCEPTED;
    }

    /**
     * Sets _quit first so the worker stops at its next loop check; the socket close, flag reset
     * and buffer clearing happen only when the socket is open.
     */
    public void disconnect() {
        quit();
        if (_sock.isOpen()) {
            try {
                _sock.close();
                Logger.getInstance().log("RpcClient::disconnect()", LogMessage.INFOLEVEL.INFO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            _connected = false;
            _wbuf.clear();
            _rbuf.clear();
        }

    }

    /**
     * Must follow an accepted connect(); otherwise run() sees _connected false and returns at
     * once.
     */
    public void start() {
        // A fresh thread replaces one whose loop has ended, so a reconnect is serviced again.
        if(_rpc == null || !_rpc.isAlive()) {
            try {
                _rpc = new Thread(this);
                // Working from here on, so a query right after start() is not refused.
                _running = true;
                _rpc.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Interrupts the worker and drops the reference without waiting; the loop itself checks only
     * _quit and _connected.
     */
    public void join() {
        if(_rpc != null) {
            _rpc.interrupt();
            _rpc = null;
        }
    }

    public void quit() {
        _quit = true;
    }


    /**
     * A fresh packet (resend false) gets the client id and the next transaction number under the
     * lock, so concurrent callers receive distinct numbers; a resend keeps its numbers so its
     * reply still matches. A null packet is ignored.
     */
    public void postRpcpacket(final RpcPacket packet, final boolean resend) {
        if (packet != null) {
            _mutex.lock();

            if (!resend) {
                packet.ClientId = _proxy.get_clientId();
                packet.TransNum = _transNumSeed++;
            }

            // addLast adds at the tail and pop takes from the head, so packets are sent in the
            // order they were queued.
            _qOutPackets.addLast(packet);
            _mutex.unlock();
        }
    }

    /**
     * Returns null when the queue is empty; otherwise returns the oldest packet.
     */
    public RpcPacket popRpcPacket() {
        RpcPacket packet = null;
        if (!_qOutPackets.isEmpty()) {
            _mutex.lock();
            packet = _qOutPackets.pop();
            _mutex.unlock();
        }
        return packet;
    }

    /**
     * The packet is posted first because that step assigns the TransNum that onResponse later
     * matches; the item then goes to the head of the pending list.
     */
    public void postReques(final RpcRequestItem rq) {
        if (rq != null) {
            postRpcpacket(rq.request(), false);
            //put in pending rpc queue
            _mutex.lock();
            _qRq.push(rq);
            _mutex.unlock();
        }
    }

    /**
     * Only forwards the query to the proxy's _onQuery listener when one is set; nothing is sent on
     * the socket.
     */
    public void sendQuery(final Base query) {
        if (_proxy._onQuery != null) {
            _proxy._onQuery.onQuery(query);
        }
    }

    @Override
    public void run() {
        // Each pass checks for silence, adds a heartbeat if idle, writes at most one packet and
        // then reads one packet.
        _running = true;
        // Counts consecutive write or read failures and resets on any success; the fourth failure
        // in a row ends the loop, for example four null reads with an empty queue give 1, 2, 3, 4.
        int errorIgnore = 0;
        ElapsedTimer etSend = new ElapsedTimer();
        ElapsedTimer etRecv = new ElapsedTimer();

        while (!_quit && _connected) {
            // etRecv restarts on every packet read, so 15000 ms without one ends the loop and
            // reports a break.
            if (etRecv.elapsed() > 15 * 1000) {
                Logger.getInstance().log("RpcLDClient::run(): no packet received for a long time", LogMessage.INFOLEVEL.WARNING);
                if (_proxy._onRpcBreak != null) {
                    _proxy._onRpcBreak.onBreak();
                }
                break;
            }

            //send heart beat if nothing sent for 3 seconds
            if (_qOutPackets.isEmpty() && etSend.elapsed() > 3*1000) {
                // Posted as a fresh packet, so the heartbeat also consumes a transaction number.
                postRpcpacket(new LD_OwRpcHeratBeat(), false);
            }

            //write packet
            if (!_qOutPackets.isEmpty()) {
                RpcPacket wpacket = popRpcPacket();
                if (wpacket == null) {
                    Logger.getInstance().log("RpcClient::run(): empty packet", LogMessage.INFOLEVEL.WARNING);
                    continue;
                }
                if (!writeRpcPacket(wpacket)) {
                    // A failed packet is not requeued; any matching pending request is marked
                    // failed so it is not left waiting for a reply.
                    onRpcFailed(wpacket);   //remove cmd from pending list(no response)
                    _packetDropped++;
                    if (++errorIgnore > 3) {
                        Logger.getInstance().log("RpcLDClient::run(): too many failures", LogMessage.INFOLEVEL.ERROR);
                        if (_proxy._onRpcBreak != null) {
                            _proxy._onRpcBreak.onBreak();
                        }
                        break;
                    }
                    // Skips the read on this pass, so a failed write cannot also be counted as a
                    // failed read.
                    continue;
                } else {
                    errorIgnore = 0;
                    _packetSent++;
                    etSend.restart();
                }
            }

            //read packet
            RpcPacket rpacket = null;
            // A null read counts toward the same errorIgnore as failed writes.
            if ((rpacket = readRpcPacket()) == null && ++errorIgnore > 3) {
                Logger.getInstance().log("RpcLDClient::run(): too many failures", LogMessage.INFOLEVEL.ERROR);
                if (_proxy._onRpcBreak != null) {
                    _proxy._onRpcBreak.onBreak();
                }
                break;
            }
            if (rpacket == null)
                continue;

            errorIgnore = 0;
            _packetRecv++;
            etRecv.restart();

            // Packets that are neither responses nor one-way are counted as received and then
            // ignored.
            if (rpacket.isResponse()) {
                onResponse(rpacket);
            } else if (rpacket.isOneWay()) {
                //pass one-way packet to the listener
                if (_proxy._onOneWay != null) {
                    _proxy._onOneWay.onOneWay(rpacket);
                }
            }
        }

        Logger.getInstance().log("RpcLDClient::run() exits", LogMessage.INFOLEVEL.ERROR);
        // Cleared so isWorking() turns false and start() can create a new thread.
        _running = false;
    }

    /**
     * Only requests are considered; besides removing the entry that matches the failed packet, the
     * pass also removes any pending items that have timed out.
     */
    private void onRpcFailed(final RpcPacket rq) {
        if (rq != null && rq.isRequest()) {
            _mutex.lock();
            for (Iterator<RpcRequestItem> it = _qRq.iterator(); it.hasNext(); ) {
                RpcRequestItem item = it.next();
                short subType = item.request().subType();
                short transNum = item.request().TransNum;
                if (subType == rq.subType() && transNum == rq.TransNum) {
                    //mark rpc failed
                    item.setRpcFailed();
                    String str = String.format("RpcClient::onRpcFailed(): erase (%d , %d) on rpc failed", item.request().packetId(), item.request().TransNum);
                    Logger.getInstance().log(str, LogMessage.INFOLEVEL.WARNING);

                    //erase pending rpc
                    it.remove();
                } else if (item.isTimeout()) {
                    //erase timout rpc
                    String str = String.format("RpcClient::onRpcFailed(): erase (%d , %d) on timeout", item.request().packetId(), item.request().TransNum);
                    Logger.getInstance().log(str, LogMessage.INFOLEVEL.WARNING);
                    it.remove();
                }
            }
            _mutex.unlock();
        }

    }

    /**
     * Hands the reply to the item whose subtype and TransNum match and removes it; on the same
     * pass it drops items that have timed out, so stale entries are cleared only when a response
     * or a failure arrives.
     */
    private void onResponse(final RpcPacket rp) {
        if (rp != null && rp.isResponse()) {
            _mutex.lock();
            for (Iterator<RpcRequestItem> it = _qRq.iterator(); it.hasNext(); ) {
                RpcRequestItem item = it.next();
                short subType = item.request().subType();
                short transNum = item.request().TransNum;
                // Both fields must match, since a transaction number alone can repeat once the
                // short counter wraps.
                if (subType == rp.subType() && transNum == rp.TransNum) {
                    //set response packet
                    item.setResponse(rp);

                    //erase pending rpc
                    it.remove();
                } else if (item.isTimeout()) {
                    //erase timout rpc
                    String str = String.format("RpcClient::onResponse(): erase (%d , %d) on timeout", item.request().packetId(), item.request().TransNum);
                    Logger.getInstance().log(str, LogMessage.INFOLEVEL.WARNING);
                    it.remove();
                }
            }
            _mutex.unlock();
        }
    }

    /**
     * Turns every exception, including a timeout, into null, so the caller sees a failed read only
     * as a null packet.
     */
    private RpcPacket readRpcPacket() {
        RpcPacket packet = null;
        try {
            packet = _preader.readPacket();

        } catch (TimeoutException e) {
            String msg = "RpcLDClient::readRpcPacket(): " + e.getMessage();
            Logger.getInstance().log(msg, LogMessage.INFOLEVEL.WARNING);
            e.printStackTrace();
            packet = null;

        } catch (Exception e) {
            String msg = "RpcLDClient::readRpcPacket(): " + e.getMessage();
            Logger.getInstance().log(msg, LogMessage.INFOLEVEL.WARNING);
            e.printStackTrace();
            packet = null;
        }

        return packet;
    }

    /**
     * A timeout allows one more attempt, for two in total; any other exception fails at once. Two
     * timeouts in a row leave the loop, log the failure and return false.
     */
    private boolean writeRpcPacket(final RpcPacket packet ) {
        int nTry = 0;
        while (nTry < 2) {
            try {
                _pwriter.writePacket(packet);
                return true;
            } catch(TimeoutException e) {
                nTry++;
            } catch (Exception e) {
                String str = String.format("RpcClient::writeRpcPacket(%d, %d):", packet.packetId(), packet.TransNum) + e.getMessage();
                Logger.getInstance().log(str, LogMessage.INFOLEVEL.ERROR);
                e.printStackTrace();
                return false;
            }
        }

        String str = String.format("RpcClient::writeRpcPacket(%d, %d): failed", packet.packetId(), packet.TransNum);
        Logger.getInstance().log(str, LogMessage.INFOLEVEL.ERROR);

        return false;

    }
}
