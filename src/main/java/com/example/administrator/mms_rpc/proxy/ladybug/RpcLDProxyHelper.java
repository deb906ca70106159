/*
 * Turns packets into blocking calls on the proxy's command client. doRequest posts a request item
 * and waits half the timeout; if no reply arrives it resends the packet and waits the other half,
 * returning null on any failure. doOperation and doQuery check the packet kind, call doRequest and
 * interpret the reply. doOnway posts without waiting.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacketTemplate;

import java.security.InvalidParameterException;

public class RpcLDProxyHelper {
    private RpcLDProxy _proxy;

    public RpcLDProxyHelper(RpcLDProxy proxy) {
        _proxy = proxy;
    }


    public RpcProxyResult doOnway(RpcPacket rq){
        // A null packet, or one that is not one-way, is a programming error and throws rather than
        // returning a result.
        if((rq==null)||(!rq.isOneWay())){
            throw new InvalidParameterException("RpcProxyHelper::doOneway() invalid oneway");
        }
        RpcLDClient client=_proxy.getClient();
        if((client!=null)&&client.isWorking()){
            client.postRpcpacket(rq,false);
            return RpcProxyResult.RPR_SUCCESS;
        }
        return RpcProxyResult.RPR_RPC_UNCONNECTED;
    }

    <T extends RpcPacketTemplate, S extends RpcPacketTemplate> S doRequest(T rq,S rp,int timeout) throws InterruptedException{
        // Every failure path returns null: client not working, no reply after both waits, a failed
        // item, or an empty response.
        if((rq==null)||(!rq.isRequest())){
            throw new InvalidParameterException("RpcProxyHelper::doRequest() invalid request");
        }
        RpcLDClient client=_proxy.getClient();
        if((client!=null)&&client.isWorking()){
            RpcRequestItem item=new RpcRequestItem(rq,timeout);
            client.postReques(item);
            //wait for 获得回复
            if(!item.wait_for(timeout/2)){
                //没获得发出重复的报文
                client.postRpcpacket(rq,true);
                // The resend passes true, unlike the first post. With a timeout of 3600, the call
                // waits 1800, resends, then waits 1800 more before giving up.
                if(!item.wait_for(timeout/2)){
                    return null;
                }
            }
            //获得回复
            RpcPacketTemplate response=(RpcPacketTemplate)item.response();
            if(item.isRpcFailed() || (response==null)){
                return null;
            }
            return (S)response;
        }
        return null;
    }

    <T extends RpcPacketTemplate, S extends RpcPacketTemplate> RpcProxyResult doOperation(T op,S rp,int timeout) throws InterruptedException {
        if((op==null)||(!op.isOperationRqPck()))
            throw new InvalidParameterException("RpcProxyHelper::doOperation() invalid request");
        RpcPacketTemplate response=doRequest(op,rp,timeout);
        if(response==null)
            return RpcProxyResult.RPR_FAILED;
        // The reply data is read as LD_OperationResponse. Codes 0 to 4 map to their results, and
        // any other code, like a null reply, becomes RPR_FAILED, so a timeout and a refused
        // operation look the same here.
        LD_OperationResponse dat = (LD_OperationResponse)response.mDat;
        switch(dat.Result){
            case 0:return RpcProxyResult.RPR_SUCCESS;
            case 1:return RpcProxyResult.RPR_FAILED;
            case 2:return RpcProxyResult.RPR_WRONG_STATE;
            case 3:return RpcProxyResult.RPR_BUSY;
            case 4:return RpcProxyResult.RPR_REJECTED;
            default: return RpcProxyResult.RPR_FAILED;
        }
    }

    <T extends RpcPacketTemplate, S extends RpcPacketTemplate> RpcProxyResult doQuery(T rq,S rp,int timeout) throws InterruptedException{
        if((rq==null)||(!rq.isQueryRqPck()))
            throw new InvalidParameterException("RpcProxyHelper::doQuery() invalid request");
        RpcPacketTemplate response = doRequest(rq,rp,timeout);
        // The reply must itself be a query reply. Its data is forwarded to the client's sendQuery,
        // and the result says only that the forwarding took place.
        if((response==null)||(!response.isQueryRpPck()))
            return RpcProxyResult.RPR_FAILED;
        //send query
        RpcLDClient client = _proxy.getClient();
        client.sendQuery(response.mDat);
        return RpcProxyResult.RPR_SUCCESS;
    }




}
