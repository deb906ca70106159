/*
 * Status record with a state byte, the RtCombineEnable flag, total and available disk figures, a
 * SensorStatus map keyed by SensorId, a reserve buffer and two WTUbubble float values.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

import java.util.HashMap;

public class MmsStatus extends Base
{
    public byte State = 0;

    public boolean RtCombineEnable = false;

    /**
     * Both disk figures start at -1 rather than zero.
     */
    public long DiskTotal = -1;

    public long DiskAvailable = -1;

    public HashMap<SensorId, SensorStatus> SensorStatusMap = new HashMap<SensorId, SensorStatus>();

    public Buffer Reserve = new Buffer();

    /**
     * These two floats are declared after Reserve and start at zero.
     */
    public float WTUbubble_x = 0;
    public float WTUbubble_y = 0;
}
