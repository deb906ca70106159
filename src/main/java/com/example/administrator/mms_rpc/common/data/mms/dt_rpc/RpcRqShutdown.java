/*
 * Shutdown request data holding a type byte, zero by default, and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_rpc;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class RpcRqShutdown extends Base
{
    public byte Type = 0;

    public Buffer Reserve = new Buffer();
}
