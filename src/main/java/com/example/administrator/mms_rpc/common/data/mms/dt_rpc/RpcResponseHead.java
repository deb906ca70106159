/*
 * Response header holding a one-byte result, starting at -1 rather than zero, and a reserve
 * buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_rpc;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class RpcResponseHead extends Base
{
    public byte Result = -1;

    public Buffer Reserve = new Buffer();
}
