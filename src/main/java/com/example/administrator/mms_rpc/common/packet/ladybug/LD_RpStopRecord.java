/*
 * Encodes and decodes the reply to a stop-record request. write emits the packet id, ClientId,
 * TransNum and the LD_OperationResponse payload in that order. read consumes them the same way,
 * then rejects a mismatched id with IOException.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;

import java.io.IOException;

/**
 * Response packet for a stop-record request, code 505 with first argument TYPE_RP, carrying an
 * LD_OperationResponse.
 */
public class LD_RpStopRecord extends RpcPacketTemplate<LD_OperationResponse> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 505);

    public LD_RpStopRecord() {
        super(_PACKET_ID_, new LD_OperationResponse());
    }

    /**
     * Returns a new reply with an empty payload, typed as the base RpcPacket.
     */
    public static RpcPacket create_instance() {
        return new LD_RpStopRecord();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
        // Because the check follows the reads, a rejected packet still leaves its values in this
        // object.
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
