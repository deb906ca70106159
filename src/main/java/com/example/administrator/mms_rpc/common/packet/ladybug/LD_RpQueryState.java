/*
 * Serializes and parses the reply that carries an LD_State. write emits the packet id, ClientId,
 * TransNum and then the state payload, and read consumes the same four items in that order before
 * it checks the id.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_State;

import java.io.IOException;

/**
 * Response packet carrying an LD_State; its code pairs with LD_RqQueryState, 2000, and differs
 * only by the TYPE_RP first argument.
 */
public class LD_RpQueryState extends RpcPacketTemplate<LD_State> {
    /**
     * Built once from the reply type and code, then passed to the base constructor together with a
     * fresh state payload.
     */
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 2000);

    public LD_RpQueryState() {
        super(_PACKET_ID_, new LD_State());
    }

    public static RpcPacket create_instance() {
        return new LD_RpQueryState();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
        // The id is checked only after the whole packet has been read, so on a mismatch ClientId,
        // TransNum and mDat already hold the other packet's data.
        if (id != _id)
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer Buffer) {
        Buffer.write(_id);
        Buffer.write(ClientId);
        Buffer.write(TransNum);
        Buffer.write(mDat);
    }
}
