/*
 * Wraps a Distance with a timestamp and moves both through a Buffer, payload first and timestamp
 * second.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Distance;

public class TDistance extends TimedPosRealTime<Distance> {

    public TDistance() {
        super(new Distance());
    }

    @Override
    public void read(Buffer buf) {
        // read must use the same order as write, Data then Timestamp, or each field would be taken
        // from the other's bytes.
        buf.read(Data);
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {
        buf.write(Data);
        buf.write(Timestamp);
    }
}
