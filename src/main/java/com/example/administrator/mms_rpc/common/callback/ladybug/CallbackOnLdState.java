/*
 * Listener given one LD_State through onLdState(); usable as a lambda.
 */
package com.example.administrator.mms_rpc.common.callback.ladybug;

import com.example.administrator.mms_rpc.common.data.ladybug.LD_State;

public interface CallbackOnLdState{
    void onLdState(LD_State state);
}
