/*
 * Single-method listener that receives one Base element through onQuery().
 */
package com.example.administrator.mms_rpc.common.callback;

import com.example.administrator.mms_rpc.common.data.Base;

public interface CallbackOnQuery {
    void onQuery(Base el);
}
