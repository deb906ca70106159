/*
 * Carries the reply to a reset request as an LD_OperationResponse, written and read as id,
 * ClientId, TransNum, payload.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;

import java.io.IOException;

public class LD_RpReset extends RpcPacketTemplate<LD_OperationResponse> {
    /**
     * Response-typed id for code 500, the same code the reset request uses with its request type.
     */
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 500);

    public LD_RpReset() {
        super(_PACKET_ID_, new LD_OperationResponse());
    }

    /**
     * Returns a fresh reply holding a new, empty LD_OperationResponse, typed as the base
     * RpcPacket.
     */
    public static RpcPacket create_instance() {
        return new LD_RpReset();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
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
