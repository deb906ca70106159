/*
 * Setting request carrying a SelectedSensorFile: the constructor supplies a new default one, read
 * fills it from the buffer after the base packet's part, and write emits both in that order.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying SelectedSensorFile, id 0x24200009.
 */
public class RqSelectSensorFile extends RpcDataPacket<SelectedSensorFile> {
    /**
     * Subcode 9 of the setting group, computed once when the class loads.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_SETTING_ID_((short) 9);

    public RqSelectSensorFile() {
        super(_PACKET_ID_, new SelectedSensorFile());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Must match write: base part, then the SelectedSensorFile in Dat.
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
