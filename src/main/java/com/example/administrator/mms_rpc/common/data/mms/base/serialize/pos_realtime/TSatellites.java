/*
 * Serializes a variable-length satellite list with a timestamp: an int count, then each Satellite
 * in list order, then the timestamp.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Satellite;

import java.util.Vector;

public class TSatellites extends TimedPosRealTime<Vector<Satellite>> {

    public TSatellites() {
        super(new Vector<Satellite>());
    }

    @Override
    public void read(Buffer buf) {

        int len=0;

        // Java passes len by value, so the count can only arrive through the return value; the
        // argument's 0 merely selects the int overload.
        len=buf.read(len);

        // Clearing first makes read replace any earlier list instead of appending; a count of 0
        // leaves it empty.
        Data.clear();
        for (int i = 0; i < len; i++) {

            // A new Satellite per entry keeps list elements from sharing one object.
            Satellite dat=new Satellite();
            buf.read(dat);

            Data.add(i,dat);
        }
        buf.read(Timestamp);
    }

    @Override
    public void write(Buffer buf) {

        // The count written is Data.size(), which is exactly what read consumes before the
        // entries.
        int len=Data.size();

        buf.write(len);

        for (Satellite dat : Data) {

            buf.write(dat);
        }

        buf.write(Timestamp);
    }
}
