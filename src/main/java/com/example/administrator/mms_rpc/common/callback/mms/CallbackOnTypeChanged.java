/*
 * Listener receiving one byte through onTypeChanged(); usable as a lambda.
 */
package com.example.administrator.mms_rpc.common.callback.mms;

public interface CallbackOnTypeChanged{
    void onTypeChanged(byte type);
}
