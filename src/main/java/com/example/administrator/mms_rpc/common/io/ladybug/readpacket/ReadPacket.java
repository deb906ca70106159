/*
 * Parses one framed packet from a byte stream, in two variants: one with a 2-byte length field and
 * one with a 4-byte length field. Each pass has the StreamReader fill the shared Buffer, drops
 * bytes until the head sits at the front, reads the little-endian total frame length and waits for
 * the whole frame. It then checks the tail and a CRC16 over the length field and body. The frame's
 * 2-byte ID picks a packet from Factory, which reads its own body; a bad frame loses only its head
 * bytes.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.packet.ladybug.Factory;
import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ReadPacket {
    /**
     * Shared by both variants; its parameters match WritePacket's CRC16, so frames written there
     * verify here.
     */
    static CRC16 crc16 = new CRC16( (short)0x8005, 0, 0, false, false );

    /**
     * Frame layout: head, 2-byte little-endian total length, 2-byte ID, body, 2-byte little-endian
     * CRC, tail. Returns null if _cancelRead is true on entry or if the frame's ID is unknown;
     * otherwise it returns after one accepted frame.
     */
    static RpcPacket read_RpcPacket( Boolean _cancelRead, StreamReader _reader, Buffer _buf, byte[] _Head, byte[] _Tail ) throws TimeoutException, InterruptedException, IOException {
        // 包协议最小长度包括头,长度,CRC16,尾的总长度
        int MinPacketLen = _Head.length + 2 + 2 + _Tail.length;

        RpcPacket packet = null;
        while ( _cancelRead == false ){
            //包长度不足,继续接收,超时放弃
            _reader.read( MinPacketLen );
            // 非法数据,丢弃
            boolean bHead = false;
            // Slides the buffer one byte at a time until the head matches at index 0. It gives up
            // once no more than head plus two bytes remain, and the outer loop then reads more
            // data.
            while( bHead == false && _buf.size() > _Head.length + 2 ){
                bHead = true;
                for( int i = 0; i < _Head.length; i++) {
                    if (_buf.get_byte(i) != _Head[i]) {
                        _buf.pop_front();
                        bHead = false;
                        break;
                    }
                }
            }

            if( bHead == true ){
                byte[] LEN = { _buf.get_byte( _Head.length ), _buf.get_byte( _Head.length + 1 ) };
                // Unsigned little-endian: the bytes 0x20 0x00 give 32, the size of the whole frame
                // including head and tail.
                int len = (LEN[1]&0xFF) << 8 | (LEN[0]&0xFF);
                // With the 5-byte "<$RPC" head and the 2-byte tail the minimum is 11; a smaller
                // length cannot hold the fixed fields.
                if ( len >= MinPacketLen ) {
                    try {
                        _reader.read( len );
                    } catch( InterruptedException e ){ // 中断不能继续使用_buf
                        // Dropping the head makes the next call rescan from just past it instead
                        // of reusing a frame that may be only partly read.
                        _buf.pop_front( _Head.length );
                        throw e;
                    }

                    boolean bTail = true;
                    // For len 32 and a 2-byte tail, the tail must sit at indices 30 and 31.
                    int pos = len - _Tail.length;
                    for( int i = 0; i < _Tail.length; i ++ ) {
                        if( _buf.get_byte( pos+i ) != _Tail[i] ) {
                            bTail = false;
                            break;
                        }
                    }

                    // A mismatch means the head was a false match inside other data, so only the
                    // head is dropped and any real frame after it is still found.
                    if( bTail == false ){
                        _buf.pop_front( _Head.length );
                        continue;
                    }

                    int offset = _buf.get_pos() + _Head.length;
                    // For len 32 and a 5-byte head, the CRC covers the 23 bytes at indices 5 to
                    // 27, which are the length field and the body; the stored CRC sits at 28 and
                    // 29.
                    int checkLen = len - _Head.length - 2 - _Tail.length;
                    byte[] CRC = { _buf.get_byte( len - 2 - _Tail.length ), _buf.get_byte( len - 1 - _Tail.length ) };
                    short crc = (short)((CRC[1]&0xFF) << 8 | (CRC[0]&0xFF));
                    short crc0 = crc16.calc( _buf.get_buf(), offset, checkLen );
                    if ( crc != crc0 ) { // CRC错误,丢弃头部继续
                        _buf.pop_front( _Head.length );
                        continue;
                    }
                    // 读取包ID及构造包
                    int idPos = _Head.length + 2;
                    // The ID is the first two bytes after the length field, little-endian.
                    short packetId = (short)((_buf.get_byte(idPos)&0xFF) | (_buf.get_byte(idPos+1)&0xFF) << 8);
                    Factory<Short> instance = Factory.getInstance();
                    packet = instance.create(packetId);
                    // Removes head and length, lets packet.read take the ID and body, then removes
                    // the CRC and tail; this relies on packet.read consuming exactly up to the
                    // CRC.
                    if (packet != null) {
                        // 读取流构造packet
                        _buf.pop_front( idPos );
                        packet.read(_buf);

                        // 去掉断尾
                        _buf.pop_front( _Tail.length + 2 );
                        break;
                    } else { // 不能识别的Remote包直接丢弃
                        // The whole frame is discarded and null is returned, so a null result can
                        // also mean a skipped frame.
                        _buf.pop_front(len);
                        break;
                    }
                } else { //无效的包长,继续
                    _buf.pop_front( _Head.length );
                }
            }
        }

        return packet;
    }

    /**
     * Same steps as read_RpcPacket, but with a 4-byte length field, so the ID starts at head
     * length plus 4 and the CRC covers all four length bytes plus the body.
     */
    static RpcPacket read_ImagePacket( Boolean _cancelRead, StreamReader _reader, Buffer _buf, byte[] _Head, byte[] _Tail ) throws TimeoutException, InterruptedException, IOException {
        // 包协议最小长度包括头,长度,CRC16,尾的总长度
        int MinPacketLen = _Head.length + 2 + 2 + _Tail.length;

        RpcPacket packet = null;
        while ( _cancelRead == false ){
            //包长度不足,继续接收,超时放弃
            _reader.read( MinPacketLen );
            // 非法数据,丢弃
            boolean bHead = false;
            // Requires head plus four bytes so that all four length bytes are present.
            while( bHead == false && _buf.size() > _Head.length + 3 ){
                bHead = true;
                for( int i = 0; i < _Head.length; i++) {
                    if (_buf.get_byte(i) != _Head[i]) {
                        _buf.pop_front();
                        bHead = false;
                        break;
                    }
                }
            }

            if( bHead == true ){
                byte[] LEN = { _buf.get_byte( _Head.length ), _buf.get_byte( _Head.length + 1 ),_buf.get_byte( _Head.length + 2 ), _buf.get_byte( _Head.length + 3 ) };
                // Signed little-endian int: 0x00 0x01 0x00 0x00 gives 256. A value with the top
                // byte's high bit set comes out negative, fails the minimum check and only the
                // head is dropped.
                int len =  (LEN[3]&0xFF) << 24 | (LEN[2]&0xFF) << 16 | (LEN[1]&0XFF) << 8 | LEN[0]&0xFF;
                if ( len >= MinPacketLen ) {
                    try {
                        _reader.read( len );
                    } catch( InterruptedException e ){ // 中断不能继续使用_buf
                        _buf.pop_front( _Head.length );
                        throw e;
                    }

                    boolean bTail = true;
                    int pos = len - _Tail.length;
                    for( int i = 0; i < _Tail.length; i ++ ) {
                        if( _buf.get_byte( pos+i ) != _Tail[i] ) {
                            bTail = false;
                            break;
                        }
                    }

                    if( bTail == false ){
                        _buf.pop_front( _Head.length );
                        continue;
                    }

                    int offset = _buf.get_pos() + _Head.length;
                    int checkLen = len - _Head.length - 2 - _Tail.length;
                    byte[] CRC = { _buf.get_byte( len - 2 - _Tail.length ), _buf.get_byte( len - 1 - _Tail.length ) };
                    short crc = (short)((CRC[1]&0xFF) << 8 | (CRC[0]&0xFF));
                    short crc0 = crc16.calc( _buf.get_buf(), offset, checkLen );
                    if ( crc != crc0 ) { // CRC错误,丢弃头部继续
                        _buf.pop_front( _Head.length );
                        continue;
                    }
                    // 读取包ID及构造包
                    int idPos = _Head.length + 4;
                    short packetId = (short)((_buf.get_byte(idPos)&0xFF) | (_buf.get_byte(idPos+1)&0xFF) << 8);
                    Factory<Short> instance = Factory.getInstance();
                    packet = instance.create(packetId);
                    if (packet != null) {
                        // 读取流构造packet
                        _buf.pop_front( idPos );
                        packet.read(_buf);

                        // 去掉断尾
                        _buf.pop_front( _Tail.length + 2 );
                        break;
                    } else { // 不能识别的Remote包直接丢弃
                        _buf.pop_front(len);
                        break;
                    }
                } else { //无效的包长,继续
                    _buf.pop_front( _Head.length );
                }
            }
        }

        return packet;
    }
}
