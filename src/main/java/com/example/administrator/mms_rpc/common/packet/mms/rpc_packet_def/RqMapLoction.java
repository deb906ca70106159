/*
 * Request packet whose body is a MapLoction, on RpcDataPacket; read and write handle the
 * superclass fields first and then pass the payload Dat to the Buffer.
 */
package com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.MapLoction;
import com.example.administrator.mms_rpc.common.packet.mms.RpcDataPacket;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacketId;

import java.io.IOException;

/**
 * Request carrying MapLoction, id 0x2420000D.
 */
public class RqMapLoction extends RpcDataPacket<MapLoction> {
    /**
     * From the setting-request helper with 13, computed once at class load.
     */
    public static final int _PACKET_ID_ = RpcPacketId._APP_RQ_SETTING_ID_((short) 13);

    public RqMapLoction() {
        // Each instance owns a new MapLoction; read passes it to the Buffer without reassigning
        // Dat.
        super(_PACKET_ID_, new MapLoction());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        super.read(buf);
        buf.read(Dat);
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write(Dat);
    }
}
