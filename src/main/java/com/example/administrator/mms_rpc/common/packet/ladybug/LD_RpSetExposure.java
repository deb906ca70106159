/*
 * Serializes the reply to a set-exposure request with an LD_OperationResponse payload. The header
 * fields id, ClientId and TransNum come first in both read and write, so the two methods must
 * change together.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;

import java.io.IOException;

/**
 * Response packet for a set-exposure request; code 1000 matches LD_RqSetExposure, here with first
 * argument TYPE_RP.
 */
public class LD_RpSetExposure extends RpcPacketTemplate<LD_OperationResponse> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 1000);

    public LD_RpSetExposure() {
        super(_PACKET_ID_, new LD_OperationResponse());
    }

    public static RpcPacket create_instance() {
        return new LD_RpSetExposure();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
        // A packet whose leading short is a different id throws IOException here, but only after
        // all four reads have run, so ClientId, TransNum and mDat are already overwritten.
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
