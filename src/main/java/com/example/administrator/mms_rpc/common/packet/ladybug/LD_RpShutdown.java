/*
 * Encodes and decodes the shutdown reply, an LD_OperationResponse behind the common header of
 * packet id, ClientId and TransNum.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;

import java.io.IOException;

/**
 * Response packet for a shutdown request; code 503 matches LD_RqShutdown, here with first argument
 * TYPE_RP.
 */
public class LD_RpShutdown extends RpcPacketTemplate<LD_OperationResponse> {
    /**
     * read rejects any packet whose leading short differs from _id.
     */
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 503);

    public LD_RpShutdown() {
        super(_PACKET_ID_, new LD_OperationResponse());
    }

    /**
     * Static factory that returns a new reply with an empty LD_OperationResponse, typed as the
     * base RpcPacket.
     */
    public static RpcPacket create_instance() {
        return new LD_RpShutdown();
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
