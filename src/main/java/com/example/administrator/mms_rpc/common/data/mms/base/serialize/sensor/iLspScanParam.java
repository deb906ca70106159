package com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

/**
 * Holds int scan parameters Rps, ScanFreq and Distance, defaulting to 50, 300 and 30, plus a
 * Reserve Buffer created at construction so it starts non-null.
 */
public class iLspScanParam extends Base {
    public int Rps;
    public int ScanFreq;
    public int Distance;

    public Buffer Reserve;

    public iLspScanParam() {

        Rps = 50;
        ScanFreq = 300;
        Distance = 30;

        Reserve = new Buffer();
    }
}
