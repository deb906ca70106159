/*
 * Single-method listener, usable as a lambda, notified through onBreak().
 */
package com.example.administrator.mms_rpc.common.callback;

public interface CallbackOnBreak {
    void onBreak();
}
