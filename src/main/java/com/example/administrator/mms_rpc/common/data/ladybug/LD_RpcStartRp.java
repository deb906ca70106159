/*
 * Holds a result byte, a client id and server version bytes; defaults are result 1, client id
 * Short.MAX_VALUE (32767) and a null version.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

import com.example.administrator.mms_rpc.common.data.Base;

public class LD_RpcStartRp extends Base
{
    //--------------public--------------------
    public byte                Result;
    public short               ClientId;
    public byte[]              ServerVersion;

    public LD_RpcStartRp()
    {
        super();

        Result = 1;
        ClientId = Short.MAX_VALUE;
        ServerVersion = null;
    }
}
