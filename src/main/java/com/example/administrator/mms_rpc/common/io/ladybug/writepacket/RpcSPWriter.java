/*
 * Writes each packet as a frame marked by "<$RPC" and "#>" with a 2-byte length, delegating
 * framing, the size check and the CRC to WritePacket.write_RpcPacket on the writer's buffer.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.writepacket;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class RpcSPWriter extends RpcStreamPacketWriter {

    public RpcSPWriter(StreamWriter writer) {
        super(writer);
    }

    @Override
    public void writePacket( RpcPacket packet ) throws UnsupportedEncodingException, IOException {
        byte[] _Head = "<$RPC".getBytes("UTF8");
        byte[] _Tail = "#>".getBytes( "UTF8" );
        WritePacket.write_RpcPacket( packet, _buf, _writer, _Head, _Tail );
    }
}
