/*
 * File-management data with an operation mode starting at -1, a vector of byte-array file entries,
 * a vector of integer sizes and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

import java.util.Vector;

public class MmsFileManger extends Base
{
    public int OpMode = -1;

    public Vector<byte[]> FileList = new Vector<byte[]>();

    public Vector<Integer> FileSize = new Vector<Integer>();

    public Buffer Reserve = new Buffer();
}
