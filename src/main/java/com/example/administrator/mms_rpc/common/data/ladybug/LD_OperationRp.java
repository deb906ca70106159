/*
 * Holds an operation reply as a result byte, optional message bytes and a work state, starting
 * with result 1, a null message and a fresh LD_State.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_OperationRp extends Base
{
    //--------------public--------------------
    public byte                Result;
    public byte[]              Msg;
    public LD_State            WorkState;

    public LD_OperationRp()
    {
        super();

        Result = 1;
        Msg = null;
        WorkState = new LD_State();
    }
}
