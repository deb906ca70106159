/*
 * Listener taking one ladybug-package RpcPacket per onOneWay() call.
 */
package com.example.administrator.mms_rpc.common.callback.ladybug;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

public interface CallbackOnLdOneWay {
    void onOneWay(RpcPacket el);
}
