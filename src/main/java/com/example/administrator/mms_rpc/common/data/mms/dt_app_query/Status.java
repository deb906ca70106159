/*
 * Holds a single State byte, zero on construction, and a Reserve buffer created at construction.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class Status extends Base {
    public byte State;
    public Buffer Reserve;


    public Status() {
        State = 0;
        Reserve = new Buffer();
    }
}
