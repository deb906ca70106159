/*
 * Static board property record of float limits: a minimum trigger interval, time interval bounds
 * from 1.0 to 99.0, distance interval bounds from 1.0 to 99.0, and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class StaticPropertyBoard extends Base
{
    public float MinTrigInterval = 1.0f;

    public float MinTimeInterval = 1.0f;

    public float MaxTimeInterval = 99.0f;

    public float MinDistInterval = 1.0f;

    public float MaxDistInterval = 99.0f;

    public Buffer Reserve = new Buffer();
}
