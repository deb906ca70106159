/*
 * Carries a client id for starting images; the id starts at -1 until a caller assigns one.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_ImageStart extends Base
{
    //--------------public--------------------
    public short               ClientId;

    public LD_ImageStart()
    {
        super();

        ClientId = -1;
    }
}
