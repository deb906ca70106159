/*
 * Camera property record with a Fake flag that starts true, and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class StaticPropertyCamera extends Base
{
    public boolean Fake = true;

    public Buffer Reserve = new Buffer();
}
