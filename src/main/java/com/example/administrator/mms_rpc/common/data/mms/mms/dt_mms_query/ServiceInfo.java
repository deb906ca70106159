/*
 * Service description holding version and project name byte arrays, both null until set, plus a
 * reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

public class ServiceInfo extends Base
{
    public byte[] Version = null;

    public byte[] ProjectName = null;

    public Buffer Reserve = new Buffer();
}
