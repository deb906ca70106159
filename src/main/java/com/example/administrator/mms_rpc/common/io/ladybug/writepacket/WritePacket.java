/*
 * Builds one frame in the writer's buffer and sends it with one write call. It pushes the head, a
 * zeroed length placeholder and the packet's bytes, patches the little-endian length in place,
 * writes a CRC16 over the length field and body, then appends the tail. The image variant differs
 * in its 4-byte length.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.io.IOException;

public class WritePacket {
    /**
     * Must match ReadPacket's CRC16 parameters, or the receiver rejects every frame.
     */
    static CRC16 crc16 = new CRC16( 0x8005, 0, 0, false, false );

    static void write_RpcPacket( RpcPacket packet, Buffer _buf, StreamWriter _writer, byte[] _Head, byte[] _Tail ) throws IOException {
        _buf.clear();
        _buf.push_back( _Head, _Head.length );
        _buf.push_back( new byte[2], 2 );
        packet.write( _buf );

        // Adds the CRC and tail still to come. The length is stored as a short, so a 32766-byte
        // buffer gives 32770 and throws.
        int totalLen = _buf.size() + 2 + _Tail.length;
        if ( totalLen  > 32767 ){
            throw new IOException("WritePacket()::write_RpcPacket the packet is to big" + Integer.toHexString( totalLen ));
        }

        short len = (short)totalLen;
        byte[] LEN = { (byte)(len&0x00FF), (byte)((len>>8)&0x00FF) };
        // Position in the backing array of the length placeholder written just after the head.
        int pLen = _buf.get_pos() + _Head.length;
        byte[] buf = _buf.get_buf();
        buf[pLen] = LEN[0];
        buf[pLen+1] = LEN[1];

        // Covers the length field and body, ending just before the CRC; for len 32 with the 5-byte
        // head that is 23 bytes.
        int checkLen = len - _Head.length - 2 - _Tail.length;
        short crc = crc16.calc( buf, pLen, checkLen );
        _buf.write( crc );

        _buf.push_back( _Tail, _Tail.length );
        _writer.write( _buf.get_buf(), _buf.get_pos(), len );
    }

    static void write_ImagePacket( RpcPacket packet, Buffer _buf, StreamWriter _writer, byte[] _Head, byte[] _Tail ) throws IOException {
        _buf.clear();
        _buf.push_back( _Head, _Head.length );
        _buf.push_back( new byte[4], 4 );
        packet.write( _buf );

        int totalLen = _buf.size() + 2 + _Tail.length;
        // The 4-byte length field holds any int length; only a sum that overflows int is too big.
        if ( totalLen  < 0 ){
            throw new IOException("WritePacket()::write_RpcPacket the packet is to big" + Integer.toHexString( totalLen ));
        }

        int len = totalLen;
        byte[] LEN = { (byte)(len&0x000000FF), (byte)((len>>8)&0x000000FF),(byte)((len>>16)&0x000000FF), (byte)((len>>24)&0x000000FF)};
        int pLen = _buf.get_pos() + _Head.length;
        byte[] buf = _buf.get_buf();
        buf[pLen] = LEN[0];
        buf[pLen+1] = LEN[1];
        buf[pLen+2] = LEN[2];
        buf[pLen+3] = LEN[3];

        int checkLen = len - _Head.length - 2 - _Tail.length;
        short crc = crc16.calc( buf, pLen, checkLen );
        _buf.write( crc );

        _buf.push_back( _Tail, _Tail.length );
        _writer.write( _buf.get_buf(), _buf.get_pos(), len );
    }
}
