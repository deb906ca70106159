/*
 * Mutable settings record; the constructor gives a new SensorId and defaults of enabled, Distance
 * 30, Freq 100 and Rotation 30.
 */
package com.example.administrator.mms_core.signals;

import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

//@formatter:off
public class configMetaScn {
    public SensorId Id;
    public boolean  Enable;
    public int      Distance;
    public int      Freq;
    public int      Rotation;

    public configMetaScn(){
        Id=new SensorId();
        Enable=true;
        Distance=30;
        Freq=100;
        Rotation=30;
    }
}
