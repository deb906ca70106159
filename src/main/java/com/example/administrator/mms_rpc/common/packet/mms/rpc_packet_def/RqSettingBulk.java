/*
 * Setting request carrying an MmsSettingBulk, started as a new default instance that read fills
 * from the buffer after the base packet's part; write emits both in that order.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying MmsSettingBulk, id 0x2420000A.
 */
public class RqSettingBulk extends RpcDataPacket<MmsSettingBulk> {
    /**
     * Subcode 10 of the setting group; RqQuerySettingBulk has 10 in the query group but carries
     * only None.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_SETTING_ID_((short) 10);

    public RqSettingBulk() {
        super(_PACKET_ID_, new MmsSettingBulk());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Base part first, then the MmsSettingBulk in Dat, matching write.
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
