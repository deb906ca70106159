/*
 * Connect reply data holding a client id that starts as RpcClientId.INVALID_ID, a server version
 * array that stays null until set, and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_rpc;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;
import com.example.administrator.mms_rpc.common.packet.mms.RpcClientId;

public class RpcRpConnect extends Base
{
    public RpcClientId ClientId = new RpcClientId(RpcClientId.INVALID_ID);

    public byte[] ServerVersion = null;

    public Buffer Reserve = new Buffer();
}
