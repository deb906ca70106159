/*
 * Listener taking one mms-package RpcPacket per onOneWay() call.
 */
package com.example.administrator.mms_rpc.common.callback.mms;

import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

public interface CallbackOnOneWay {
    void onOneWay(RpcPacket el) ;
}
