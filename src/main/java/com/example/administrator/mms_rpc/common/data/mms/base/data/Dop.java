/*
 * Holds three float values, PDOP, HDOP and VDOP, all zero on construction; TDop pairs one with a
 * timestamp.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class Dop extends Base {
    public float PDOP;
    public float HDOP;
    public float VDOP;

    public Dop() {
        PDOP = 0;
        HDOP = 0;
        VDOP = 0;
    }
}
