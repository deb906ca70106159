/*
 * Device description with Name, Model and SN byte arrays that stay null until set, an AppType byte
 * defaulting to 0x03, a scan type, the SupportRtCombine flag, a SensorInfo map keyed by SensorId
 * and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

import java.util.HashMap;

public class MmsInfo extends Base
{
    public byte[] Name = null;
    public byte[] Model = null;
    public byte[] SN = null;
    public byte AppType = 0x03;
    public byte ScanType = 0;

    public boolean SupportRtCombine = false;

    public HashMap<SensorId, SensorInfo> SensorInfoMap = new HashMap<>();

    public Buffer Reserve = new Buffer();
}
