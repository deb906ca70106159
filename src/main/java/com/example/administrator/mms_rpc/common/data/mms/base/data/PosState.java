/*
 * Holds three state byte arrays, one each for Imu, Gnss and Dmi.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class PosState extends Base {
    public byte[] StateImu;
    public byte[] StateGnss;
    public byte[] StateDmi;


    public PosState() {
        // The arrays start null rather than empty, so any code reading them must handle null.
        StateImu = null;
        StateGnss = null;
        StateDmi = null;
    }
}
