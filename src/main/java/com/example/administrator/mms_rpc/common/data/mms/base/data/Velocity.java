/*
 * Holds north, east and up velocity components plus a separate Speed float, all zero; nothing here
 * derives Speed from the components.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class Velocity extends Base {
    public float VeloNorth;
    public float VeloEast;
    public float VeloUp;
    public float Speed;


    public Velocity() {
        VeloNorth = 0;
        VeloEast = 0;
        VeloUp = 0;
        Speed = 0;
    }

}
