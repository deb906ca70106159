/*
 * Holds two int times, Time4Starting and Time4Stopping, both zero on construction, plus a Reserve
 * buffer created up front so it starts non-null.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app_control;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class Time4Rot extends Base {
    public int Time4Starting;
    public int Time4Stopping;
    public Buffer Reserve;

    public Time4Rot() {
        Time4Starting = 0;
        Time4Stopping = 0;
        Reserve = new Buffer();
    }
}
