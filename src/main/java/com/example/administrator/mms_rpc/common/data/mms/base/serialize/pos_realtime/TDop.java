/*
 * Pairs a Dop with a timestamp and serializes them through a Buffer as the Dop followed by the
 * timestamp.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Dop;

public class TDop extends TimedPosRealTime<Dop> {
    public TDop() {
        super(new Dop());
    }

    @Override
    public void read(Buffer buf) {
        // This order must mirror write exactly, or Data and Timestamp would be decoded from each
        // other's bytes.
        buf.read(Data);
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {
        buf.write(Data);
        buf.write(Timestamp);
    }
}
