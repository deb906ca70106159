/*
 * Carries one type byte whose default is read from ShutdownType.SHUTDOWN when the constructor
 * runs, so it follows that static field's current value.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_Shutdown extends Base
{
    //0:shutdown, 1:reboot
    //--------------public--------------------
    public byte                Type;

    public LD_Shutdown()
    {
        super();

        Type = ShutdownType.SHUTDOWN;
    }
}
