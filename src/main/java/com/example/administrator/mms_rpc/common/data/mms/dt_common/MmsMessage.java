/*
 * Data holder pairing a byte type code, starting at 1, with message bytes, image bytes and a
 * reserve buffer.
 */
package com.example.administrator.mms_rpc.common.data.mms.dt_common;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.Base;

import java.util.Vector;

public class MmsMessage extends Base
{
    public byte Type = 1;

    public byte[] Msg = null;

    public Vector<Byte> ImageData = new Vector<Byte>();

    public Buffer Reserve = new Buffer();
}
