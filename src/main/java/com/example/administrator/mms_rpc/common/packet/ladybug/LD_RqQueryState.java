/*
 * Encodes and decodes the state query: a header of id, ClientId and TransNum followed by an
 * LD_None payload. It shares code 2000 with LD_RpQueryState.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_None;

import java.io.IOException;

public class LD_RqQueryState extends RpcPacketTemplate<LD_None> {
    /**
     * Request-typed id; the reply class builds its id from the same code with the response type.
     */
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short)2000);

    public LD_RqQueryState() {
        super(_PACKET_ID_, new LD_None());
    }

    public static RpcPacket create_instance() {
        return new LD_RqQueryState();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        Buffer.read(mDat);
        // Checked last, so on a mismatch this object's fields already hold the other packet's
        // values.
        if ( id != _id )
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
