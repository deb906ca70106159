/*
 * Acquisition snapshot holding time and distance counters, a DmiPos value, image bytes, per-file
 * and per-sensor size maps and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorDataSize;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

import java.util.HashMap;
import java.util.Vector;

public class MmsAcqInfo extends Base
{
    public int AcqTimePos = 0;

    public int AcqTimeScan = 0;

    /**
     * Both distance fields start at -1 rather than zero.
     */
    public double DistCurrentScan = -1;

    public double DistTotalScan = -1;

    public float DmiPos = 0;

    public Vector<Byte> ImageData = new Vector<Byte>();

    /**
     * byte[] keys hash by identity, so a lookup only matches the very array object that was put
     * in.
     */
    public HashMap<byte[], Long> FileSizeMap = new HashMap<>();

    public HashMap<SensorId, SensorDataSize> DataSizeMap = new HashMap<>();

    public Buffer Reserve = new Buffer();
}
