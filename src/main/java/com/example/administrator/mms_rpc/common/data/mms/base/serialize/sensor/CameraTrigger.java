/*
 * Holds camera trigger settings: a Mode byte, a time interval and a distance interval as floats,
 * and a Reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class CameraTrigger extends Base {
    public byte Mode;
    public float TimeInterval;
    public float DistInterval;

    public Buffer Reserve;

    public CameraTrigger() {

        Mode = 0;
        // Defaults are Mode 0, time interval 3.0 and distance interval 6.0.
        TimeInterval = (float) 3.0;
        DistInterval = (float) 6.0;

        Reserve = new Buffer();
    }
}
