/*
 * Per-sensor status with an Ignore flag and a state byte, false and zero by default, and a reserve
 * buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class SensorStatus extends Base
{
    public boolean Ignore = false;

    public byte State = 0;

    public Buffer Reserve = new Buffer();
}
