/*
 * Pairs a SensorId with a SensorMagicId and carries two separate Buffers, Chunk and Reserve.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app_setting;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorMagicId;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

public class SensorMagic extends Base {
    public SensorId Sid;
    public SensorMagicId Mid;

    public Buffer Chunk;
    public Buffer Reserve;


    public SensorMagic() {
        Sid = new SensorId();
        // Mid starts as SensorMagicId(0) and Sid uses SensorId's no-argument constructor, so all
        // four fields are non-null after construction.
        Mid = new SensorMagicId(0);

        Chunk = new Buffer();
        Reserve = new Buffer();
    }
}
