/*
 * Data packet with an added typed head that subclass constructors fill.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.data.Base;

public class RRpBaseTemplate<THead extends Base, DATA extends Base> extends RpcDataPacket<DATA> {
    public  THead           Head;
    public RRpBaseTemplate(int id, DATA dat) {
        super(id, dat);
    }
    public RRpBaseTemplate(RpcPacketId id, DATA dat) {
        super(id.getId(), dat);
    }

    public RRpBaseTemplate(RRpBaseTemplate o) {
        super(o);
        try {
            // The copy gets its own cloned head; if clone is refused, the trace is printed and
            // Head stays null.
            Head = (THead)o.Head.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
