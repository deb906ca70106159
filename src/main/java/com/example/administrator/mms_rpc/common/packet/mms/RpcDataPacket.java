/*
 * Packet that adds one payload object to the base packet fields.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.data.Base;

public class RpcDataPacket<DATA extends Base> extends RpcPacket {
    public DATA Dat;
    public RpcDataPacket(int id, DATA dat) {
        super(id);
        Dat = dat;
    }
    public RpcDataPacket(RpcPacketId id, DATA dat) {
        super(id.getId());
        this.Dat = dat;
    }
    public RpcDataPacket(RpcDataPacket<Base> o) {
        super(o);
        try {
            // Clones the payload, so o.Dat must be non-null; a refused clone prints the trace and
            // leaves Dat null.
            this.Dat = (DATA)o.Dat.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

    }
}
