/*
 * Holds Heading, Pitch and Roll as floats, each with its own Rms float, all six zero on
 * construction; TOrientation pairs one with a timestamp and moves both through a Buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.base.data;

import com.example.administrator.mms_rpc.common.data.Base;

public class Orientation extends Base {
    public float Heading;
    public float Pitch;
    public float Roll;
    public float HeadingRms;
    public float PitchRms;
    public float RollRms;


    public Orientation() {
        Heading = 0;
        Pitch = 0;
        Roll = 0;
        HeadingRms = 0;
        PitchRms = 0;
        RollRms = 0;
    }
}
