/*
 * Listener handed one MmsState per onState() call; usable as a lambda.
 */
package com.example.administrator.mms_rpc.common.callback.mms;

import com.example.administrator.mms_rpc.proxy.mms.types.MmsState;

public interface CallbackOnState{
     void onState(MmsState state);
}
