/*
 * Listener receiving one String through onMessage(); usable as a lambda.
 */
package com.example.administrator.mms_rpc.common.callback.mms;

public interface CallbackOnMessage {
    void onMessage(String s);
}
