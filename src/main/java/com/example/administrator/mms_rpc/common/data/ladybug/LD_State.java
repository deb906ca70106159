/*
 * Holds a state byte and available disk space, starting at state 0 and disk -1, which differs from
 * a real zero figure.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_State extends Base
{
    //--------------public--------------------
    public byte                LdState;
    public long                DiskAvailable;

    public LD_State()
    {
        super();

        LdState = 0;
        DiskAvailable = -1L;
    }
}
