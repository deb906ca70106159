/*
 * Selection record holding one file as a byte array, null until set, with an integer savePath and
 * a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class SelectedSensorFile extends Base
{
    public byte[] File = null;
    public int savePath = 0;
    public Buffer Reserve = new Buffer();
}
