/*
 * Turns outgoing packets into blocking calls on the proxy's current RpcProxyImpl, returning an
 * MmsResult and, for requests, the typed response. Each entry point checks the packet kind from
 * its id and returns MMS_RES_SERVICE_UNCONNECTED when there is no working worker. Otherwise it
 * queues a one-way packet, or registers an RpcProxyRequest and waits for the worker thread to
 * settle it. App requests also pass the state and message from the response head to the proxy's
 * listeners.
 */
package com.example.administrator.mms_rpc.proxy.mms;

import android.util.Pair;

import com.example.administrator.mms_rpc.common.data.mms.dt_app.AppResponseHead;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcRpPacket;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsResult;

import java.security.InvalidParameterException;

public class RpcProxyHelper
{
    private RpcProxy _proxy;

    public RpcProxyHelper(RpcProxy proxy)
    {
        this._proxy = proxy;
    }

    MmsResult doOneWay(RpcPacket ow)
    {
        if (ow == null || !ow.packeId().isOneway())
        {
            throw new InvalidParameterException("Not oneway packet");
        }

        // The worker is fetched from the proxy on every call rather than kept here.
        RpcProxyImpl impl = _proxy.getImpl();
        if (impl == null || !impl.isWorking())
        {
            return MmsResult.MMS_RES_SERVICE_UNCONNECTED;
        }

        // With resend false the packet is stamped with the client id and the next transaction
        // number; OK only means it was queued, not that it was delivered.
        impl.postPacketOut(ow, false);
        return MmsResult.MMS_RES_OK;
    }

    public <TResponse extends RpcPacket> Pair<MmsResult, TResponse> doRequest(RpcPacket rq, int timeout) throws InterruptedException
    {
        if (rq == null || !rq.packeId().isRequest())
        {
            throw new InvalidParameterException("Not request packet");
        }

        RpcProxyImpl impl = _proxy.getImpl();
        if (impl == null || !impl.isWorking())
        {
            return new Pair<>(MmsResult.MMS_RES_SERVICE_UNCONNECTED, null);
        }

        RpcProxyRequest item = new RpcProxyRequest(rq, timeout);
        // Registers the request and queues its packet; the worker later wakes item through
        // setResponse or setFailed.
        impl.postRequest(item);

        // wait part of the timeout, then resend once and wait for the rest
        if (!item.wait_for(timeout * 2 / 5))
        {
            // With a timeout of 5000 the first wait is 2000 ms; if it is unanswered, the same
            // packet is queued again with resend true, so it keeps its client id and transaction
            // number, and the second wait covers the remaining 3000 ms.
            impl.postPacketOut(rq, true);
            // A failure seen during the second wait does not return here; it falls through and is
            // reported as MMS_RES_RW_ERROR.
            if (!item.wait_for(timeout * 3 / 5) && !item.isRpcFailed())
            {
                return new Pair<>(MmsResult.MMS_RES_RW_TIMEOUT, null);
            }
        }

        // Failure is checked before timeout, so a request that both failed and ran out of time
        // reports MMS_RES_RW_ERROR.
        if (item.isRpcFailed())
        {
            return new Pair<>(MmsResult.MMS_RES_RW_ERROR, null);
        }

        if (item.isTimeout())
        {
            return new Pair<>(MmsResult.MMS_RES_RW_TIMEOUT, null);
        }

        // The cast is unchecked: the caller's type parameter fixes TResponse, so a response of
        // another type only fails where the caller uses it.
        TResponse rp = (TResponse)item.response();
        if (rp == null)
        {
            return new Pair<>(MmsResult.MMS_RES_RW_ERROR, null);
        }

        return new Pair<>(MmsResult.MMS_RES_OK, rp);
    }

    public <TResponse extends RpcRpPacket> Pair<MmsResult, TResponse> doRpcRequest(RpcPacket rq, int timeout) throws InterruptedException
    {
        if (rq == null || !rq.packeId().isRequest() || !rq.packeId().isRpc())
        {
            throw new InvalidParameterException("Not rpc request");
        }
        return doRequest(rq, timeout);
    }

    public <TResponse extends AppRpPacket> Pair<MmsResult, TResponse> doAppRequest(RpcPacket rq, int timeout) throws InterruptedException
    {
        if (rq == null || !rq.packeId().isRequest() || !rq.packeId().isApp())
        {
            throw new InvalidParameterException("Not app request");
        }

        Pair<MmsResult, TResponse> result = doRequest(rq, timeout);
        if (result.first != MmsResult.MMS_RES_OK || result.second == null)
        {
            return result;
        }

        AppResponseHead head = (AppResponseHead)result.second.Head;
        // Listeners run on the calling thread before the result is returned, and only for an OK
        // result that has a response.
        if (_proxy._onState != null)
        {
            _proxy._onState.onState(EnumConvert.byteToMmsState(head.State));
        }
        if (head.Msg != null)
        {
            if (_proxy._onMessage != null)
            {
                // The message bytes are decoded with the platform default charset.
                _proxy._onMessage.onMessage(new String(head.Msg));
            }
        }

        return result;
    }

    public <TResponse extends AppRpPacket> Pair<MmsResult, TResponse> doAppQuery(RpcPacket rq, int timeout) throws InterruptedException
    {
        return doAppRequest(rq, timeout);
    }
}
