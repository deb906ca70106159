/*
 * Base for the timed realtime records: pairs a payload of type T with a Date stamp and leaves each
 * subclass to define read and write against a Buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.serialize.pos_realtime;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

import java.util.Date;

abstract public class TimedPosRealTime<T> extends Base {

    public Date Timestamp;

    public T Data;

    public TimedPosRealTime(T data) {
        // Timestamp starts as the construction time.
        Timestamp =new Date ();
        Data = data;
    }

    abstract public void read(Buffer buf);
    abstract public void write(Buffer buf);
}
