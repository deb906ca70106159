/*
 * Sensor file data with CurrentFile and SelectedFile byte arrays that stay null until set, an
 * integer savePath, two vectors of byte-array entries and a reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

import java.util.Vector;

public class MmsSensorFiles extends Base
{
    public byte[] CurrentFile = null;
    public byte[] SelectedFile = null;
    public int savePath = 0;

    public Vector<byte[]> Files = new Vector<byte[]>();

    public Vector<byte[]> FileList = new Vector<byte[]>();

    public Buffer Reserve = new Buffer();
}
