/*
 * Plain data holder carrying one boolean flag, false by default, plus a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_common;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class Bool extends Base
{
    public boolean On = false;

    public Buffer Reserve = new Buffer();
}
