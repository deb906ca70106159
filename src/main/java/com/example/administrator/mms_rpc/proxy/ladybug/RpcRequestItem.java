package com.example.administrator.mms_rpc.proxy.ladybug;

import com.example.administrator.mms_core.debug.ElapsedTimer;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.util.concurrent.Semaphore;

/**
 * One pending RPC call: holds the request, the response once it arrives, a failure flag and a
 * timer started at construction.
 */
public class RpcRequestItem
{
    private RpcPacket _rq, _rp;
    private Semaphore _sem;
    private int _timeout;
    private boolean _rpcFailed;
    private ElapsedTimer _et;

    public RpcRequestItem(RpcPacket rq, int timeout)
    {
        _rq = rq;
        _sem = new Semaphore(2);
        _timeout = timeout;
        _rpcFailed = false;
        _et = new ElapsedTimer();
    }

    /**
     * True once more than _timeout has elapsed since construction, whether or not a response has
     * arrived.
     */
    public final boolean isTimeout()
    {
        return (_et.elapsed() > _timeout);
    }

    public final boolean isRpcFailed()
    {
        return _rpcFailed;
    }

    public final RpcPacket request()
    {
        return _rq;
    }

    public final RpcPacket response()
    {
        return _rp;
    }

    public void setRpcFailed()
    {
        _rpcFailed = true;
        synchronized (_sem) { _sem.notify(); }
    }

    public void setResponse(RpcPacket rp)
    {
        _rp = rp;
        synchronized (_sem) { _sem.notify(); }
    }

    public boolean wait_for() throws InterruptedException
    {
        return wait_for(_timeout);
    }

    /**
     * Returns early when setResponse or setRpcFailed notifies; true only if a response was stored.
     * Returns at once if already settled, which covers a notify that came before the wait began,
     * and waits again after a spurious wakeup until settled or out of time.
     */
    public boolean wait_for(long timeout) throws InterruptedException
    {
        ElapsedTimer et = new ElapsedTimer();
        synchronized (_sem) { for (long left = timeout; _rp == null && !_rpcFailed && left > 0; left = timeout - et.elapsed()) _sem.wait(left); }
        return (_rp != null);
    }
}
