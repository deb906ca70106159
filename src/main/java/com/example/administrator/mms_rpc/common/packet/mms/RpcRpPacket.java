/*
 * RPC-layer response packet: adds an RpcResponseHead to the base packet fields and serializes it
 * after them.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.dt_rpc.RpcResponseHead;

import java.io.IOException;

public class RpcRpPacket <DATA extends Base> extends RRpBaseTemplate <RpcResponseHead, DATA> {
    /**
     * The id constructors create an empty head, since the RRpBaseTemplate constructors leave Head
     * unset.
     */
    public RpcRpPacket(int id, DATA dat) {
        super(id, dat);
        Head = new RpcResponseHead();
    }
    public RpcRpPacket(RpcPacketId id, DATA dat) {
        super(id, dat);
        Head = new RpcResponseHead();
    }
    public RpcRpPacket(RpcRpPacket o) {
        super(o);
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Base fields go first, then the head; read and write must keep this order.
        super.read(buf);
        buf.read( Head );
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write( Head );
    }
}
