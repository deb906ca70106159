/*
 * Scanner property record with two flags, hasSynFile and SupportRealtimeParsing, both false by
 * default, and a buffer named Reseerve.
 */
package com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class StaticPropertyScanner extends Base
{
    public boolean hasSynFile = false;

    public boolean SupportRealtimeParsing = false;

    public Buffer Reseerve = new Buffer();
}
