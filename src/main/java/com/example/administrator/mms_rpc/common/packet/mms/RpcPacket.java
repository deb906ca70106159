/*
 * Base packet holding a packet id, client id and transaction number; it writes and reads them in
 * that order and offers two matching tests between packets.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;

public class RpcPacket {

    public RpcClientId  ClientId;
    public short        TransNum;
    protected final RpcPacketId _id;
    public RpcPacket(int id){
        ClientId = new RpcClientId(RpcClientId.INVALID_ID);
        TransNum =-1;
        _id=new RpcPacketId(id);
    }

    public RpcPacket(RpcPacket o) {
        ClientId = new RpcClientId(o.ClientId);
        TransNum = o.TransNum;
        _id=new RpcPacketId(o._id);
    }


    public final RpcPacketId packeId(){ return _id; }

    public void  read(Buffer buf) throws IOException {
        int id=0;
        id = buf.read(id);
        // A packet object reads only packets of its own id; any other id raises IOException before
        // ClientId and TransNum are read.
        if (!_id.equal(id)) {
            throw new IOException("RpcPacket::read() ID mismatch");
        }

        buf.read(ClientId);
        TransNum = buf.read(TransNum);
    }

    public void write(Buffer buf) {
        buf.write(_id);
        buf.write(ClientId);
        buf.write(TransNum);
    }
    public static boolean isTheSamePacket(RpcPacket first, RpcPacket second)
    {
        if(first.TransNum != second.TransNum) return false;
        if(first.ClientId.subId() != second.ClientId.subId()) return false;
        return first._id.equal(second._id);
    }

    public static boolean isRequestResponsePair(RpcPacket rq,RpcPacket rp)
    {
        // Type bits are left out of the id check so a request and its response match: 0x24100005
        // and 0x44100005 differ only in type and pair up when transaction number and client sub id
        // agree.
        if(rq.TransNum != rp.TransNum) return false;
        if(rq.ClientId.subId() != rp.ClientId.subId()) return false;
        RpcPacketId rqid = rq.packeId();
        RpcPacketId rpid = rp.packeId();
        if (rqid.layer() != rpid.layer()) return false;
        if (rqid.subLayer() != rpid.subLayer()) return false;
        if (rqid.subId() != rpid.subId()) return false;
        return true;
    }
}
