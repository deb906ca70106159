/*
 * Application-layer response packet: adds an AppResponseHead to the base packet fields and
 * serializes it after them.
 */
package com.example.administrator.mms_rpc.common.packet.mms;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.data.mms.dt_app.AppResponseHead;

import java.io.IOException;

public class AppRpPacket <DATA extends Base> extends RRpBaseTemplate<AppResponseHead ,DATA> {

    /**
     * Both id constructors create an empty head here, because the RRpBaseTemplate constructors
     * leave Head unset.
     */
    public AppRpPacket(int id, DATA dat) {
        super(id, dat);
        Head = new AppResponseHead();
    }
    public AppRpPacket(RpcPacketId id, DATA dat) {
        super(id, dat);
        Head = new AppResponseHead();
    }
    public AppRpPacket(RpcRpPacket o) {
        super(o);
    }

    @Override
    public void read(Buffer buf) throws IOException {
        // Base fields come first on the wire, then the head; read and write must keep this same
        // order.
        super.read(buf);
        buf.read( Head );
    }

    @Override
    public void write(Buffer buf) {
        super.write(buf);
        buf.write( Head );
    }
}
