/*
 * Wraps a Velocity with a timestamp and moves both through a Buffer, components first and
 * timestamp second.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Velocity;

public class TVelocity extends TimedPosRealTime<Velocity> {

    public TVelocity() {
        super(new Velocity());
    }

    @Override
    public void read(Buffer buf) {
        // read must follow the same order as write, Data then Timestamp, because fields are
        // located only by their position in the stream.
        buf.read(Data);
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {
        buf.write(Data);
        buf.write(Timestamp);
    }

}
