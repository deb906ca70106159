/*
 * Wraps an RpcLDProxy for one address and turns each proxy callback into a Message on _emitter, so
 * the receiver handles events on that handler's thread. setEmitter must be called before the proxy
 * starts, because each callback sends to _emitter directly.
 */
package com.example.administrator.tls360control.sensors_conrol;

import android.os.Handler;
import android.os.Message;

import com.example.administrator.mms_core.signals.Signal;
import com.example.administrator.mms_rpc.proxy.ladybug.RpcLDProxy;

class LadybugControlHelper {
    public RpcLDProxy _proxy;
    public Handler _emitter;

    public LadybugControlHelper(String ip, int cmdPort, int imgPort) {
        _proxy = new RpcLDProxy(ip,cmdPort,imgPort);
        initCallback();
    }

    public void setEmitter(Handler emitter) {
        _emitter = emitter;
    }

    /**
     * Each callback copies its payload into msg.obj unchanged. The query callback uses code 19,
     * which LadybugControl's handler uses to set its state.
     */
    private void initCallback() {
        _proxy.setOnRpcBrek(()->{
            Message msg = new Message();
            msg.what = Signal.LD_RPCBREAK;
            _emitter.sendMessage(msg);
        });

        _proxy.setOnImageBreak(() -> {
            Message msg = new Message();
            msg.what = Signal.LD_IMGBREAK;
            _emitter.sendMessage(msg);
        });

        _proxy.setOnState(state->{
            Message msg = new Message();
            msg.what = Signal.LD_STATECHANGED;
            msg.obj = state;
            _emitter.sendMessage(msg);
        });

        _proxy.setOnOneWay(ow -> {
            Message msg = new Message();
            msg.what = Signal.LD_ONEWAY;
            msg.obj = ow;
            _emitter.sendMessage(msg);
        });

        _proxy.setOnQuery(query ->{
            Message msg = new Message();
            msg.what = 19;
            msg.obj = query;
            _emitter.sendMessage(msg);
        });

        _proxy.setOnImage(jpg ->{
            Message msg = new Message();
            msg.what = Signal.LD_IMAGE;
            msg.obj = jpg;
            _emitter.sendMessage(msg);
        });
    }
}
