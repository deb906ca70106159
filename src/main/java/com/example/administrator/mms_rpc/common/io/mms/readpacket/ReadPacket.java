/*
 * Scans a stream reader's buffer for one valid frame and turns it into a packet. A frame is the
 * head, a 2-byte little-endian total length, a body opening with a 4-byte little-endian packet id,
 * a 2-byte little-endian CRC over the length field and body, then the tail. When any check fails,
 * bytes are discarded from the front and scanning resumes. A frame that passes ends the loop
 * whether or not the factory knows its id.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.CRC16;
import com.example.administrator.mms_rpc.common.packet.mms.Factory;
import com.example.administrator.mms_rpc.common.packet.mms.RpcPacket;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ReadPacket
{


    public static RpcPacket readPacket(boolean cancelRead, StreamReader reader, byte[] Head, byte[] Tail, CRC16 crc16)  throws InterruptedException, IOException, TimeoutException {
        // For a 4-byte head and a 2-byte tail this is 10, which is a frame with an empty body.
        final int MinPacketLen = Head.length + 2 + 2 + Tail.length;

        RpcPacket packet = null;
        Buffer buf = reader.getBuf();
        while( !cancelRead )
        {
            reader.read(MinPacketLen);

            boolean headmatch = true;
            for(int i = 0; i < Head.length; ++i)
            {
                if( buf.get_byte(i) != Head[i] )
                {
                    // Discarding from the front moves the scan on, so a head starting at a later
                    // byte can still be found.
                    buf.pop_front();
                    headmatch = false;
                    break;
                }
            }

            if( headmatch == false )
                continue;

            byte[]  LEN = new byte[]{ buf.get_byte(Head.length), buf.get_byte(Head.length+1) };
            // Example: bytes 0x1A 0x00 give 26.
            int len = (  LEN[0] & 0xff | (LEN[1] &0xff) << 8 );

            if( len < MinPacketLen )
            {
                buf.pop_front(Head.length);
                continue;
            }

            try {
                reader.read(len);
            } catch (InterruptedException e) {
                // Drops the head before rethrowing so a later call rescans past it.
                buf.pop_front(Head.length);
                throw e;
            }

            boolean tailCheck = true;
            int pos = len - Tail.length;
            for(int i = 0; i < Tail.length; ++i)
            {
                if( buf.get_byte(pos + i) != Tail[i] )
                {
                    tailCheck = false;
                    break;
                }
            }

            if( tailCheck == false )
            {
                buf.pop_front(Head.length);
                continue;
            }

            // calc takes the raw array, so the buffer's front position is added.
            final int offset = buf.get_pos() + Head.length;
            // For a 26-byte frame this is 26-4-2-2 = 18: the length field plus a 16-byte body.
            final int  checkLen = len - Head.length - 2 - Tail.length;
            byte[]  CRC = new byte[]{ buf.get_byte(len-2 - Tail.length), buf.get_byte(len-1 - Tail.length) };
            short crc = (short) (  CRC[0] & 0xff | (CRC[1] & 0xff) << 8 );
            short crc0 = crc16.calc(buf.get_buf(), offset, checkLen);
            if( crc != crc0 )
            {
                buf.pop_front(Head.length);
                continue;
            }

            final int  idPos  = (Head.length + 2);
            int packetId = ( (buf.get_byte(  idPos ) & 0xff) |
                    ((buf.get_byte(  idPos+1 ) & 0xff) << 8) |
                    ((buf.get_byte(  idPos+2 ) & 0xff) << 16) |
                    ((buf.get_byte(  idPos+3 ) & 0xff) << 24));
            packet = Factory.getInstance().create(packetId);

            if( packet != null )
            {
                // The packet reads starting at its id, and the CRC and tail are expected to follow
                // once it is done.
                buf.pop_front( Head.length + 2);
                packet.read(buf);
                buf.pop_front(Tail.length + 2);
                break;
            }
            else
            {
                // Unknown id: the whole frame is dropped and null is returned.
                buf.pop_front( len );
                break;
            }
        }
        return packet;

    }

}
