/*
 * Position property record with DistSource and DataType integers both starting at 1, the
 * SupportRealTimePos flag and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class StaticPropertyPos extends Base
{
    public int DistSource = 1;

    public int DataType = 1;

    public boolean SupportRealTimePos = false;

    public Buffer Reserve = new Buffer();
}
