/*
 * Carries a message type byte and raw message bytes; a new message has type 1 and a null Msg.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_Message extends Base
{
    //--------------public--------------------
    public byte                Type;
    public byte[]              Msg;

    public LD_Message()
    {
        super();

        Type = 1;
        Msg = null;
    }
}
