/*
 * Sensor description with Name, Model and SN byte arrays that stay null until set, and two
 * buffers, Exstension and Reserve.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class SensorInfo extends Base
{
    public byte[] Name = null;
    public byte[] Model = null;
    public byte[] SN = null;

    public Buffer Exstension = new Buffer();

    public Buffer Reserve = new Buffer();
}
