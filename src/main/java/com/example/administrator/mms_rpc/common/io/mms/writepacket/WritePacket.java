/*
 * Serialises a packet into the writer's buffer as head, length, body, CRC and tail, then sends the
 * whole frame in one write call.
 */
package com.example.administrator.mms_rpc.common.io.mms.writepacket;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

import java.io.IOException;

public class WritePacket
{

        public static void writePacket(RpcPacket packet, StreamWriter writer, byte[] Head, byte[] Tail, CRC16 crc16)  throws  Exception {

            Buffer buf = writer.get_buf();
            buf.clear();

            short  len = 0;
            buf.push_back( Head, Head.length);
            // Placeholder, overwritten once the body size is known.
            buf.write(len);

            packet.write(buf);

            int  _len = buf.size()+2+Tail.length;
            // Frames over 0x7fff would turn negative when cast to short.
            if( _len > 0x7fff )
            {
                throw new IOException( "WritePacket()::write_RpcPacket the packet is to big"+Integer.toHexString(_len));
            }
            len = (short) _len;

            byte[]  LEN = new byte[]{(byte)(len & 0xff), (byte)( (len >> 8) & 0xff)};
            // Absolute index of the length field in the raw array.
            final int pLen = buf.get_pos() + Head.length;
            byte[] buff = buf.get_buf();
            buff[pLen] = LEN[0];
            buff[pLen+1] = LEN[1];

            // Covers the length field plus the body, the same span ReadPacket checks.
            final int  checkLen = len - Head.length - 2 - Tail.length;
            short crc = crc16.calc(buff, pLen, checkLen );
            buf.write(crc);

            buf.push_back(Tail, Tail.length);

            // Sends len bytes from the buffer front, which is the whole frame.
            writer.write( buf.get_buf(), buf.get_pos(), len);

        }


}
