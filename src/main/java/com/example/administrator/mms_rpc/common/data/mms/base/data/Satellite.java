/*
 * Describes one satellite by system type, Prn, azimuth, elevation and two Snr floats; TSatellites
 * keeps an ordered list of them.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class Satellite extends Base {
    public static final byte GPS = 0;
    public static final byte GLONASS = 1;
    public static final byte BEIDOU = 2;
    /**
     * UNKNOWN is the constructor default for Type; the cast is needed because 0x80 does not fit a
     * signed byte and becomes -128.
     */
    public static final byte UNKNOWN = (byte) 0x80;

    public byte Type;
    public byte Prn;
    public float Azimuth;
    public float Elevation;
    public float SnrL1;
    public float SnrL2;


    public Satellite() {
        Type = UNKNOWN;
        Prn = 0;
        Azimuth = 0;
        Elevation = 0;
        SnrL1 = 0;
        SnrL2 = 0;
    }
}
