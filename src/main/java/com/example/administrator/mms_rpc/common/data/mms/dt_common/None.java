/*
 * Data holder with only a reserve buffer, for payloads that carry no other fields.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_common;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class None extends Base
{
    public Buffer Reserve = new Buffer();
}
