/*
 * Holds a type byte and client version bytes for the start request; new instances have type 0 and
 * a null version array.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_RpcStartRq extends Base
{
    //--------------public--------------------
    public byte                Type;
    public byte[]              ClientVersion;

    public LD_RpcStartRq()
    {
        super();

        Type = 0;
        ClientVersion = null;
    }
}
