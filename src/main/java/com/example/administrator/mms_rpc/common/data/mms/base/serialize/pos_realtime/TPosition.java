/*
 * Wraps a Position with a timestamp and moves both through a Buffer, coordinates first and
 * timestamp after.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Position;

public class TPosition extends TimedPosRealTime<Position> {

    public TPosition() {
        super(new Position());
    }

    @Override
    public void read(Buffer buf) {
        // read and write must keep this same Data-then-Timestamp order, or the two fields would be
        // decoded from each other's bytes.
        buf.read(Data);
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {
        buf.write(Data);
        buf.write(Timestamp);
    }
}
