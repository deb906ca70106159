/*
 * Holds two double distance values, Dist0 and Dist1, both zero on construction; TDistance pairs
 * one with a timestamp.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class Distance extends Base {
    public double Dist0;
    public double Dist1;

    public Distance() {
        Dist0 = 0;
        Dist1 = 0;
    }

}
