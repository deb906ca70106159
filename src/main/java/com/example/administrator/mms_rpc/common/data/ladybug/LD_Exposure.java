/*
 * Holds exposure settings as a mode byte, a shutter range byte and a shutter float, which default
 * to mode 0, range 0 and shutter 0.5.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_Exposure extends Base
{
    //--------------public--------------------
    public byte                Mode;
    public byte                ShutterRange;
    public float               Shutter;

    public LD_Exposure()
    {
        super();

        Mode = 0;
        ShutterRange = 0;
        Shutter = 0.5f;
    }
}
