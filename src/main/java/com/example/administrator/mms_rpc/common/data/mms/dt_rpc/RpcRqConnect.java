/*
 * Connect request data with a type byte starting at 1, client version bytes that stay null until
 * set, and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_rpc;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class RpcRqConnect extends Base
{
    public byte Type = 1;

    public byte[] ClientVersion = null;

    public Buffer Reserve = new Buffer();
}
