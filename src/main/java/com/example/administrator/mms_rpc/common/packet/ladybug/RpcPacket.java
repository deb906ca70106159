/*
 * Base class for packets, built on a 16-bit ID whose top four bits give the kind (request 0x0000,
 * response 0x1000, one-way 0x2000) and whose low 12 bits give the subtype. It also holds the
 * ClientId and TransNum header fields. Subclasses supply read and write, and the is…Pck helpers
 * classify a packet by kind and subtype range.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.Buffer;

import java.io.IOException;

public abstract class RpcPacket {
    public static final short TYPE_RQ = 0x0000;
    public static final short TYPE_RP = 0x1000;
    public static final short TYPE_OW = 0x2000;

    protected final  short _id;
    public short ClientId;
    public short TransNum;

    /**
     * ClientId and TransNum start at -1 and keep that value until read or the caller assigns them.
     */
    public RpcPacket(short id) {
        this.ClientId = -1;
        this.TransNum = -1;
        _id = id;
    }
    public RpcPacket(RpcPacket o) {
        this.ClientId = o.ClientId;
        this.TransNum = o.TransNum;
        _id = o._id;
    }
    public final short subType() {
        return (short)(_id & 0x0FFF);
    }
    public final short packetId() {
        return _id;
    }
    /**
     * Only the top nibble is compared: 0x11FA & 0xF000 = 0x1000, so isResponse holds and isRequest
     * does not.
     */
    public final boolean isRequest() {
        short type = (short)(_id & 0xF000);
        return (type == TYPE_RQ);
    }
    public final boolean isResponse() {
        short type = (short)(_id & 0xF000);
        return (type == TYPE_RP);
    }
    public final boolean isOneWay() {
        short type = (short)(_id & 0xF000);
        return (type == TYPE_OW);
    }
    public boolean isRpcPck()
    {
        short subType = subType();
        return ( (subType >= 0) && (subType < 500) );
    }
    public boolean isOperationRqPck()
    {
        short subType = subType();
        return isRequest() && ( (subType >= 500)&& (subType < 1500) );
    }
    public boolean isOperationRpPck()
    {
        short subType = subType();
        return isResponse() && ( (subType >= 500)&& (subType < 1500) );
    }
    public boolean isQueryRqPck()
    {
        short subType = subType();
        return isRequest() && ( (subType >= 1500) && (subType < 2500) );
    }
    public boolean isQueryRpPck()
    {
        short subType = subType();
        return isResponse() && ( (subType >= 1500) && (subType < 2500) );
    }
    public boolean isOneWayPck()
    {
        short subType = subType();
        return isOneWay() && ( (subType >= 2500) && (subType < 3000) );
    }


    public abstract void read(Buffer buf) throws IOException;
    public abstract void write(Buffer buf);


    /**
     * The type is masked to its top nibble and the subtype to 12 bits, so MAKE_PCK_ID(TYPE_RP,
     * 506) = 0x1000 | 0x01FA = 0x11FA.
     */
    public static short MAKE_PCK_ID(short type, short subtype) {
        return (short)(((short)(0xF000 & type)) | (short)(subtype & 0x0FFF));
    }

}
