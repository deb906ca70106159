/*
 * Packet with an LD_Shutdown payload: write emits id, ClientId, TransNum and the payload object,
 * while read decodes the header and then only the payload's Type field.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Shutdown;

import java.io.IOException;

/**
 * @下位机断开连接通知
 */
public class LD_OwRpcShutdown extends RpcPacketTemplate<LD_Shutdown> {
    /**
     * The id is built from group TYPE_OW and code 4.
     */
    public static final short _PACKET_ID_ = MAKE_PCK_ID(TYPE_OW, (short) 4);

    public LD_OwRpcShutdown() {
        super(_PACKET_ID_, new LD_Shutdown());
    }

    @Override
    public void read(Buffer buf) throws IOException {
        short id = 0; // id read
        id = buf.read(id);
        ClientId = buf.read(ClientId);
        TransNum = buf.read(TransNum);
        // The decoded Type is assigned back into mDat; any other payload fields are left as they
        // were.
        mDat.Type = buf.read(mDat.Type);
        // The id check runs after all reads.
        if (id != this._id) // id must be equal
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer buf) {
        buf.write(this._id);
        buf.write(ClientId);
        buf.write(TransNum);
        buf.write(mDat);
    }

    /**
     * Usable as a Factory creation callback.
     */
    public static RpcPacket create_instance() {
        return new LD_OwRpcShutdown();
    }

}
