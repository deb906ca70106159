/*
 * Reads and writes the reply to the RPC start request, which holds an LD_RpcStartRp payload. write
 * puts out the id, ClientId and TransNum before the payload, and read takes them back in the same
 * order and rejects the packet if its id differs.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_RpcStartRp;

import java.io.IOException;

/**
 * Response to the RPC start request; code 0 with first argument TYPE_RP, pairing with LD_RqRpcStart
 * built from TYPE_RQ and 0.
 */
public class LD_RpRpcStart extends RpcPacketTemplate<LD_RpcStartRp> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RP, (short)   0);

    public LD_RpRpcStart() {
        super(_PACKET_ID_, new LD_RpcStartRp());
    }

    public static RpcPacket create_instance() {
        return new LD_RpRpcStart();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        // The return value is not used, so whatever is decoded for the payload has to be stored in
        // mDat itself.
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
