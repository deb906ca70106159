/*
 * Writes packets framed with "<MMS", "#>" and a CRC16, in the layout MmsRSPacketReader accepts, by
 * passing the markers and the checksum to WritePacket.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

public class MmsRSPacketWriter extends RpcStreamPacketWriter
{
    protected CRC16 _crc16;
    public MmsRSPacketWriter(StreamWriter writer) {
        super(writer);
        // Same 16-bit pattern as the reader's -32763.
        _crc16 = new CRC16(0x8005,0,0,false,false);
    }

    @Override
    public void writePacket(RpcPacket packet) throws Exception {

        byte[]  _Head = "<MMS".getBytes("UTF8");
        byte[]  _Tail = "#>".getBytes("UTF8");
        WritePacket.writePacket( packet, _writer, _Head, _Tail, _crc16);
    }
}
