package com.example.administrator.mms_rpc.proxy.mms;

import com.example.administrator.mms_core.debug.ElapsedTimer;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

import java.util.concurrent.Semaphore;

/**
 * One outstanding request: the sender thread waits on the semaphore object's monitor until a
 * response, failure or timeout.
 */
public class RpcProxyRequest
{
    private RpcPacket _rq;
    private volatile RpcPacket _rp;
    private volatile boolean _rpcFailed;
    private ElapsedTimer _et;
    private int _timeout;
    private Semaphore _sem;

    public RpcProxyRequest(RpcPacket rq, int timeout)
    {
        // The semaphore is used only as a monitor for wait and notify; its permits are never
        // taken.
        _sem =new Semaphore(2);
        this._rq = rq;
        this._timeout = timeout;
        this._rpcFailed = false;
        this._et = new ElapsedTimer();
    }

    public final boolean isTimeout()
    {
        return this._et.elapsed() > this._timeout;
    }

    public final boolean isRpcFailed()
    {
        return this._rpcFailed;
    }

    public final RpcPacket request()
    {
        return this._rq;
    }

    public final RpcPacket response()
    {
        return this._rp;
    }

    public void setFailed()
    {
        this._rpcFailed = true;
        synchronized (this._sem)
        {
            this._sem.notify();
        }
    }

    public void setResponse(RpcPacket rp)
    {
        this._rp = rp;
        synchronized (this._sem)
        {
            this._sem.notify();
        }
    }

    /**
     * Waits only for whatever remains of the request's own timeout, measured from construction.
     */
    public boolean wait_for() throws InterruptedException
    {
        long elasped = this._et.elapsed();
        if (elasped < this._timeout)
        {
            return (this.wait_for(this._timeout - elasped));
        }
        return this._rp != null;
    }

    public boolean wait_for(long timeout) throws InterruptedException
    {
        // Checked under the lock the setters notify under, so a notify that came before the wait
        // is not lost; waits again after a spurious wakeup until settled or out of time.
        ElapsedTimer et = new ElapsedTimer();
        synchronized (this._sem)
        {
            for (long left = timeout; left > 0; left = timeout - et.elapsed())
            {
                if (this._rp != null || this.isRpcFailed() || this.isTimeout())
                {
                    break;
                }
                this._sem.wait(left);
            }
        }

        // A timed-out wait and a failure both return false; callers check isRpcFailed and
        // isTimeout to tell them apart.
        return this._rp != null;
    }
}
