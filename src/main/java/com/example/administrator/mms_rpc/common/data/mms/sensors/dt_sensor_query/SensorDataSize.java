/*
 * Per-sensor size record with a type byte, three long sizes starting at zero, a Monitor flag and a
 * reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class SensorDataSize extends Base
{
    public byte Type = 0;

    public long Size0 = 0;

    public long Size1 = 0;

    public long Size2 = 0;

    public boolean Monitor = false;

    public Buffer Reserve = new Buffer();
}
