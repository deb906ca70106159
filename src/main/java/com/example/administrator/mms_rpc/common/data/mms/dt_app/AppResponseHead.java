/*
 * Response header holding a Result byte, a State byte, a Msg byte array and a Reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class AppResponseHead extends Base {
    public byte Result;
    public byte State;
    public byte[] Msg;
    public Buffer Reserve;

    public AppResponseHead() {
        // Result starts at -1 rather than 0, and Msg starts null rather than empty.
        Result = -1;
        State = 0;
        Msg = null;
        Reserve = new Buffer();
    }
}
