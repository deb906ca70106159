/*
 * Pairs a SensorId with a SensorConfigId and carries two separate Buffers, Chunk and Reserve.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app_setting;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

public class SensorSetting extends Base {
    public SensorId Sid;
    public SensorConfigId Cid;

    public Buffer Chunk;
    public Buffer Reserve;

    public SensorSetting() {
        Sid = new SensorId();
        // Cid starts as SensorConfigId(0) and Sid uses SensorId's no-argument constructor; Chunk
        // and Reserve are distinct Buffer objects, so all four fields are non-null.
        Cid = new SensorConfigId(0);

        Chunk = new Buffer();
        Reserve = new Buffer();
    }
}
