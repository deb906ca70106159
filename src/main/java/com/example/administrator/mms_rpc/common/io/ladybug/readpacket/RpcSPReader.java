/*
 * Reads one packet per call from frames marked by "<$RPC" and "#>" with a 2-byte length field,
 * passing the reader, its shared buffer and the cancel flag to ReadPacket.read_RpcPacket.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RpcSPReader extends RpcStreamPacketReader {

    public RpcSPReader( StreamReader reader ){
        super( reader );
    }

    @Override
    public RpcPacket readPacket() throws TimeoutException, InterruptedException, IOException {
        byte[] _Head = "<$RPC".getBytes("UTF8");
        byte[] _Tail = "#>".getBytes( "UTF8" );
        return ReadPacket.read_RpcPacket( _cancelRead, _reader, _buf, _Head, _Tail );
    }
}
