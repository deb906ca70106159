/*
 * Controls a remote acquisition service over two TCP connections: a command channel run by
 * RpcLDClient and an image channel run by RpcLDReceiver. startProxy first tears down any earlier
 * session, then connects the command channel. Only when that is accepted does it open the image
 * channel and start both worker threads. stopProxy asks both to quit, closes them and resets the
 * client id to -1. Each operation method builds a request and reply packet pair and hands them to
 * RpcLDProxyHelper, which sends them through the command client and maps the reply to an
 * RpcProxyResult. The image receiver reads _onImage and _onImageBreak directly from the public
 * fields below.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

import com.example.administrator.mms_rpc.common.callback.CallbackOnBreak;
import com.example.administrator.mms_rpc.common.callback.CallbackOnQuery;
import com.example.administrator.mms_rpc.common.callback.ladybug.CallbackOnImage;
import com.example.administrator.mms_rpc.common.callback.ladybug.CallbackOnLdOneWay;
import com.example.administrator.mms_rpc.common.callback.ladybug.CallbackOnLdState;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Exposure;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_StartImageStreamRq;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwRpcClose;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwRpcShutdown;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_OwRpcTerminal;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpConnect;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpDisconnect;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpQueryAcquisitionInfo;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpQueryExposure;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpQueryState;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpRecord;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpReset;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpSetExposure;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpShutdown;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpStartImageStream;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpStopImageStream;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RpStopRecord;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqConnect;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqDisconnect;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqQueryAcquisitionInfo;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqQueryExposure;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqQueryState;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqRecord;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqReset;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqSetExposure;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqShutdown;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqStartImageStream;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqStopImageStream;
import com.example.administrator.mms_rpc.common.packet.ladybug.LD_RqStopRecord;

import java.nio.charset.StandardCharsets;

public class RpcLDProxy {
    //-----------------channel----------------------
    public enum StartResult{
        /**
         * SR_IMG_ERROR means the command channel accepted the connection but the image handshake
         * failed; the other values mirror the ConnectResult returned by the command client.
         */
        SR_RPC_ACCEPTED,SR_RPC_REJECTED,SR_RPC_INCOMPATIBILITY,SR_RPC_ERROR,SR_IMG_ERROR
    }
    private String _ip;
    private int _rpcPort;
    private int _imgPort;
    /**
     * -1 means no id is held; stopProxy restores it. The image receiver sends this value in its
     * start request, so it must be set before the image channel connects.
     */
    private short _clientId;
    private RpcLDClient _rpcLdClient;
    private RpcLDReceiver _imageRecv;


    //------------------features------------------
    //消息回调
    public CallbackOnBreak _onRpcBreak=null;
    public CallbackOnLdState _onState=null;
    public CallbackOnLdOneWay _onOneWay=null;
    public CallbackOnQuery _onQuery=null;

    public CallbackOnBreak _onImageBreak=null;
    public CallbackOnImage _onImage=null;

    //helper
    private RpcLDProxyHelper _helper;

    //-----------------------functions
    public RpcLDProxy(String ip,int cmdPort,int imgPort){
        _ip=ip;
        _rpcPort = cmdPort;
        _imgPort = imgPort;
        _clientId =-1;
        // The field assignments must come first, because the RpcLDReceiver constructor reads the
        // ip and image port back through the getters to build its socket.
        _rpcLdClient = new RpcLDClient(this);
        _imageRecv = new RpcLDReceiver(this);
        _helper = new RpcLDProxyHelper(this);
    }

    //接口
    public final String get_ip(){return _ip;}
    public final int get_rpcPort(){return _rpcPort;}
    public final int get_imgPort(){return _imgPort;}
    public final short get_clientId(){return _clientId;}
    public void set_clientId(short _clientId) {this._clientId = _clientId;}
    public final RpcLDClient getClient(){return _rpcLdClient;}
    //consumer
    public void setOnRpcBrek(CallbackOnBreak onRpcBreak) {_onRpcBreak = onRpcBreak;}
    public void setOnState(CallbackOnLdState onState) {_onState = onState;}
    public void setOnOneWay(CallbackOnLdOneWay onOneWay) {_onOneWay = onOneWay;}
    public void setOnQuery(CallbackOnQuery onQuery) {_onQuery = onQuery;}

    public void setOnImageBreak(CallbackOnBreak onBreak) {_onImageBreak = onBreak;}
    public void setOnImage(CallbackOnImage onImage) {_onImage = onImage;}

    //rpc连接
    public StartResult startProxy(boolean priority){
        // Closing any previous session first means a repeated start never leaves an old socket or
        // flag state behind.
        stopProxy();
        ConnectResult ret = _rpcLdClient.connect(priority);
        switch(ret){
            // On an image handshake failure neither thread is started, and the command connection
            // stays open until stopProxy or another startProxy closes it.
            case CR_ACCEPTED:
                //图像
                if(!_imageRecv.connnect())
                    return StartResult.SR_IMG_ERROR;
                _rpcLdClient.start();_imageRecv.start();
                return StartResult.SR_RPC_ACCEPTED;
            case CR_REJECTED: return StartResult.SR_RPC_REJECTED;
            case CR_INCOMPATIBILITY: return StartResult.SR_RPC_INCOMPATIBILITY;
            case CR_ERROR: return StartResult.SR_RPC_ERROR;
            // Any ConnectResult not listed is reported as an RPC error.
            default:return StartResult.SR_RPC_ERROR;
        }
    }
    //退出连接
    public void stopProxy(){
        // The quit flags are set before the sockets close, so loops that wake on the closed socket
        // see that they should end.
        _rpcLdClient.quit();
        _rpcLdClient.disconnect();
        _imageRecv.quit();
        _imageRecv.disconnect();
        if(_clientId!=-1){
            _clientId=-1;
        }
    }
    //线程同步
    public void join(){
        // For the receiver this interrupts its thread and drops the reference; it does not wait
        // for the loop to finish.
        _rpcLdClient.join();_imageRecv.join();
    }
    public final boolean isRunning(){
        // Only the command channel's state is checked; the image channel has its own check below.
        return _rpcLdClient.isWorking();
    }
    public final boolean isRecievingImage(){return _imageRecv.isWorking();}
    /**
     * Repeats the image handshake with the current client id and starts a receive thread, which
     * the receiver creates only if no earlier one is still alive.
     */
    public boolean connectimageSender(){
        if(_imageRecv.connnect()) {
            _imageRecv.start();
            return true;
        }
        return false;
    }



    //-----------------------操作-------------------
    //<editor-fold>
    //OneWay
    public RpcProxyResult terminaRpc(){
        // One-way packets are posted without waiting for a reply, so success means only that the
        // client was working when the packet was queued.
        LD_OwRpcClose ow=new LD_OwRpcClose();
        return _helper.doOnway(ow);
    }
    public RpcProxyResult terminalService(){
        return _helper.doOnway(new LD_OwRpcTerminal());
    }
    public  RpcProxyResult shutdownService(byte type){
        LD_OwRpcShutdown ow=new LD_OwRpcShutdown();
        ow.mDat.Type=type;
        return _helper.doOnway(ow);
    }
    //OP
    public RpcProxyResult reset()throws InterruptedException{
        LD_RpReset rp=new LD_RpReset();
        // The helper waits half the timeout, resends once, then waits the other half. For example,
        // 60*60 = 3600 gives two waits of 1800, in whatever unit RpcRequestItem.wait_for uses.
        return _helper.doOperation(new LD_RqReset(),rp,60*60);
    }
    public RpcProxyResult connect()throws InterruptedException{
        LD_RpConnect rp=new LD_RpConnect();
        // 5000 gives two waits of 2500, much shorter than the other operations.
        return _helper.doOperation(new LD_RqConnect(),rp,5000);
    }
    public  RpcProxyResult disconnect()throws InterruptedException{
        LD_RpDisconnect rp=new LD_RpDisconnect();
        return _helper.doOperation(new LD_RqDisconnect(),rp,60*60);
    }
    public RpcProxyResult shutdown()throws InterruptedException{
        LD_RpShutdown rp=new LD_RpShutdown();
        return _helper.doOperation(new LD_RqShutdown(),rp,60*60);
    }
    public RpcProxyResult startRecord(final String name)throws InterruptedException{
        LD_RpRecord rp=new LD_RpRecord();
        LD_RqRecord rq=new LD_RqRecord();
        // The project name travels as UTF-8 bytes; a null name throws NullPointerException before
        // anything is sent.
        rq.mDat.Proj = name.getBytes(StandardCharsets.UTF_8);
        return _helper.doOperation(rq,rp,60*60);
    }
    public RpcProxyResult stopRecord() throws InterruptedException{
        LD_RpStopRecord rp=new LD_RpStopRecord();
        return _helper.doOperation(new LD_RqStopRecord(),rp,60*60);
    }
    public RpcProxyResult startImageStream(LD_StartImageStreamRq.ImageType type)throws InterruptedException{
        LD_RqStartImageStream rq=new LD_RqStartImageStream();
        // The enum is converted to the byte value carried in the request.
        rq.mDat.type=LD_StartImageStreamRq.typrToByte(type);
        LD_RpStartImageStream rp=new LD_RpStartImageStream();
        return _helper.doOperation(rq,rp,60*60);
    }
    public RpcProxyResult stopImageStream() throws InterruptedException{
        LD_RpStopImageStream rp = new LD_RpStopImageStream();
        return _helper.doOperation(new LD_RqStopImageStream(),rp,60*60);
    }
    public  RpcProxyResult setExposure(LD_Exposure param)throws InterruptedException{
        LD_RpSetExposure rp=new LD_RpSetExposure();
        LD_RqSetExposure rq=new LD_RqSetExposure();
        // The caller's LD_Exposure object itself becomes the request data, so changes made to it
        // before the packet is written appear in what is sent.
        rq.mDat=param;
        return _helper.doOperation(rq,rp,60*60);
    }
    //Query
    public RpcProxyResult queryExposure() throws InterruptedException{
        // Query calls return only a status; on success the helper hands the reply data to the
        // client's sendQuery.
        LD_RpQueryExposure rp=new LD_RpQueryExposure();
        return _helper.doQuery(new LD_RqQueryExposure(),rp,60*60);
    }
    public RpcProxyResult queryState() throws InterruptedException{
        LD_RpQueryState rp=new LD_RpQueryState();
        return _helper.doQuery(new LD_RqQueryState(),rp,60*60);
    }
    public RpcProxyResult queryAcquisitionInfo() throws InterruptedException{
        LD_RpQueryAcquisitionInfo rp=new LD_RpQueryAcquisitionInfo();
        return _helper.doQuery(new LD_RqQueryAcquisitionInfo(),rp,60*60);
    }
    //</editor-fold>
}
