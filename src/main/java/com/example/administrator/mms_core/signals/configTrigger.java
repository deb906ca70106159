/*
 * Mutable trigger settings; the constructor gives a fresh SensorId, Mode 0 and zeroed TimeValue
 * and DistValue.
 */
package com.example.administrator.mms_core.signals;

import com.example.administrator.mms_rpc.common.packet.mms.SensorId;

public class configTrigger {

    public SensorId Id;
    public byte     Mode;
    public float    TimeValue;
    public float    DistValue;

    public configTrigger(){
        Id=new SensorId();
        Mode=0;
        TimeValue=0;
        DistValue=0;
    }
}
