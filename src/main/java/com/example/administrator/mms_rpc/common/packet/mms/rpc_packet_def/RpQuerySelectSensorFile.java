/*
 * Reads and writes the query reply carrying SelectedSensorFile, a type taken from the setting data
 * package, with the AppRpPacket fields ahead of the payload.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.SelectedSensorFile;
import com.example.administrator.mms_rpc.common.packet.mms.AppRpPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Reply carrying SelectedSensorFile, id 0x44100009.
 */
public class RpQuerySelectSensorFile extends AppRpPacket<SelectedSensorFile> {
    /**
     * Uses query short 9. The query replies here use the shorts 1 to 12 and 20 to 26, each only
     * once.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RP_QUERY_ID_((short) 9);

    public RpQuerySelectSensorFile() {
        super(_PACKET_ID_, new SelectedSensorFile());
    }

    /**
     * super.read comes first so that Dat is read from the bytes after the superclass fields.
     */
    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    /**
     * Writes the superclass fields, then Dat, as read expects.
     */
    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
