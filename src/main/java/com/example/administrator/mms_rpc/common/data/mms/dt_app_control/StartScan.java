/*
 * Holds a start request: ProjectName as bytes, an int FindNorth, and a Reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_app_control;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class StartScan extends Base {
    public byte[] ProjectName;
    public int FindNorth;

    public Buffer Reserve;

    public StartScan() {
        // ProjectName starts null, not an empty array.
        ProjectName = null;
        FindNorth = 0;

        Reserve = new Buffer();
    }
}
