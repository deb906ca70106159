/*
 * Wraps a PosState with a timestamp and moves both through a Buffer, state arrays first and
 * timestamp second.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.PosState;

public class TPosState extends TimedPosRealTime<PosState> {

    public TPosState() {
        // Data starts as a fresh PosState whose three arrays are null until something assigns
        // them.
        super(new PosState());
    }

    @Override
    public void read(Buffer buf) {
        // Read order must match write order, Data then Timestamp, because the fields are located
        // only by position.
        buf.read(Data);
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {
        buf.write(Data);
        buf.write(Timestamp);
    }
}
