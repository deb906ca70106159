/*
 * Reads frames marked by the ASCII head "<MMS" and tail "#>" from a stream reader, checking each
 * with a CRC16, by passing both markers and the checksum to ReadPacket.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class MmsRSPacketReader extends RpcStreamPacketReader
{

    protected  CRC16  _crc16;

    public  MmsRSPacketReader(StreamReader reader) {
        super(reader);
        // -32763 has the same 16-bit pattern as 0x8005, the value the writer passes.
        _crc16 = new CRC16(-32763, 0, 0, false, false);
    }

    @Override
    public RpcPacket readPacket() throws IOException, InterruptedException, TimeoutException {
        byte[]  _Head = "<MMS".getBytes("UTF8");
        byte[]  _Tail = "#>".getBytes("UTF8");
        return ReadPacket.readPacket(_cancelRead, _reader, _Head, _Tail, _crc16);
    }


}
