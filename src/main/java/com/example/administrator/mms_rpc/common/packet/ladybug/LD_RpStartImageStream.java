/*
 * Writes and parses the reply to starting the image stream. Both methods walk the same sequence:
 * the id, ClientId, TransNum and then the LD_OperationResponse payload. A field added to one
 * method must be added to the other at the same position.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_OperationResponse;

import java.io.IOException;

/**
 * Response packet for starting the image stream, code 506 with first argument TYPE_RP, carrying an
 * LD_OperationResponse.
 */
public class LD_RpStartImageStream extends RpcPacketTemplate<LD_OperationResponse> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short) 506);

    public LD_RpStartImageStream() {
        super(_PACKET_ID_, new LD_OperationResponse());
    }

    public static RpcPacket create_instance() {
        return new LD_RpStartImageStream();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        // Starts at 0 only so the variable is initialized; its value is replaced by what is read
        // from the buffer.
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
