/*
 * Adds a typed payload, mDat, to the RpcPacket header; the shown subclasses serialize it after
 * ClientId and TransNum.
 */
package com.example.administrator.mms_rpc.common.packet.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public abstract class RpcPacketTemplate<T extends Base> extends RpcPacket {
    public static final short _PACKET_ID_ = RpcPacket.MAKE_PCK_ID(RpcPacket.TYPE_RQ, (short)0);

    public T mDat;

    public RpcPacketTemplate(short id, T dat) {
        super(id);
        this.mDat = dat;
    }

    public RpcPacketTemplate(RpcPacketTemplate o) {
        super(o);
        // The copy shares o's payload object.
        this.mDat = (T)o.mDat;
    }

    public final T getDat() {
        return mDat;
    }
};
