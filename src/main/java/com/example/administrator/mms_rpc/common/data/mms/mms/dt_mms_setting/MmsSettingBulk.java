/*
 * Bulk settings record grouping time zone, license, client address, DMI tick count and wheel size,
 * the combine switch, camera token type, motor flag and a reserve buffer, each with its own
 * default.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class MmsSettingBulk extends Base
{
    /*Time zone*/
    public float TimeZone = 8;

    /*License*/
    public byte[] License = null;

    /*Client IP Address*/
    public byte[] ClientIPAddress = null;

    /* DMI */
    public int DmiTicks = 1000;

    /**
     * Starts at zero, unlike DmiTicks, which starts at 1000.
     */
    public float WheelSize = 0;

    /*Combine*/
    public boolean EnableRtCombine = false;

    /*Camera token*/
    public int CameraTokenType = 0;

    /*Motor state*/
    public boolean isMotorRot = true;

    /*Reserve*/
    public Buffer Reserve = new Buffer();
}
