/*
 * Holds Longitude, Latitude and Height as doubles, all zero on construction; TPosition pairs one
 * with a timestamp.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class Position extends Base {
    public double Longitude;
    public double Latitude;
    public double Height;


    public Position() {
        Longitude = 0;
        Latitude = 0;
        Height = 0;
    }

}
