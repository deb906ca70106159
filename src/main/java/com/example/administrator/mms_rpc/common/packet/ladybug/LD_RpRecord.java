/*
 * Encodes and decodes the reply to a record request, whose payload is an LD_OperationResponse. On
 * the wire the fields go id, ClientId, TransNum, payload, and read must mirror write exactly, or
 * every later field is decoded from the wrong bytes.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;

import java.io.IOException;

/**
 * Response packet for a record request; same code 504 as LD_RqRecord, distinguished by the TYPE_RP
 * first argument.
 */
public class LD_RpRecord extends RpcPacketTemplate<LD_OperationResponse> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 504);

    public LD_RpRecord() {
        super(_PACKET_ID_, new LD_OperationResponse());
    }

    public static RpcPacket create_instance() {
        return new LD_RpRecord();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        // A primitive short cannot be filled through an argument, so the decoded id comes back as
        // the return value and is assigned to the local.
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
