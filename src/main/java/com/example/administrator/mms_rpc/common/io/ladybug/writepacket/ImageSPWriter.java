/*
 * Writes each packet as a frame marked by "<$LDIMG" and "#>" with a 4-byte length field,
 * delegating framing and CRC to WritePacket.write_ImagePacket on the writer's shared buffer.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ImageSPWriter extends RpcStreamPacketWriter {

    public ImageSPWriter(StreamWriter writer) {
        super(writer);
    }

    @Override
    public void writePacket( RpcPacket packet ) throws UnsupportedEncodingException, IOException {
        byte[] _Head = "<$LDIMG".getBytes("UTF8");
        byte[] _Tail = "#>".getBytes( "UTF8" );
        WritePacket.write_ImagePacket( packet, _buf, _writer, _Head, _Tail );
    }
}
