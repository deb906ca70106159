/*
 * Holds a map location as Longitude and Latitude doubles with a SaveLoction boolean defaulting to
 * false; its reserve buffer is named SReserve rather than Reserve.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app_setting;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class MapLoction extends Base {
    public boolean SaveLoction;
    public double Longitude;
    public double Latitude;
    public Buffer SReserve;

    public MapLoction() {
        SaveLoction = false;
        Longitude = 0;
        Latitude = 0;
        SReserve = new Buffer();
    }
}
