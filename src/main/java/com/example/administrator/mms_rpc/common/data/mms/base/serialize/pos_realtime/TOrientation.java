/*
 * Wraps an Orientation with a timestamp; read and write both handle the payload first and the
 * timestamp second over a Buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Orientation;

public class TOrientation extends TimedPosRealTime<Orientation> {
    public TOrientation() {
        super(new Orientation());
    }

    @Override
    public void read(Buffer buf) {
        // Keep this sequence identical to write, since the stream carries no field tags to tell
        // Data and Timestamp apart.
        buf.read(Data);
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {
        buf.write(Data);
        buf.write(Timestamp);
    }
}
