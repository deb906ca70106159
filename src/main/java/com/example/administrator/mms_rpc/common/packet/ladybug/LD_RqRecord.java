/*
 * Serializes the record request. After the header, its body is the Proj array of its LD_Record
 * payload rather than the whole payload object.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.ladybug.LD_Record;

import java.io.IOException;

public class LD_RqRecord extends RpcPacketTemplate<LD_Record> {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(TYPE_RQ, (short) 504);

    public LD_RqRecord() {
        super(_PACKET_ID_, new LD_Record());
    }

    public static RpcPacket create_instance() {
        return new LD_RqRecord();
    }

    @Override
    public void read(Buffer Buffer) throws IOException {
        short id = 0;
        id = Buffer.read(id);
        ClientId = Buffer.read(ClientId);
        TransNum = Buffer.read(TransNum);
        // The field is replaced by whatever read returns, not filled in place.
        mDat.Proj = Buffer.read(mDat.Proj);
        if (id != _id)
            throw new IOException("RpcPacketTemplate::read() ID mismatch");
    }

    @Override
    public void write(Buffer Buffer) {
        Buffer.write(_id);
        Buffer.write(ClientId);
        Buffer.write(TransNum);
        // The array's length is passed along with it, so Proj must be non-null here or the length
        // access throws NullPointerException.
        Buffer.write(mDat.Proj, mDat.Proj.length);
    }
}
