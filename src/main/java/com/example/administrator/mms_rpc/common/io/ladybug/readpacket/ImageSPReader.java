/*
 * Reads one image packet per call from frames marked by "<$LDIMG" and "#>". It hands the reader,
 * its shared buffer and the cancel flag to ReadPacket.read_ImagePacket, which does the scanning,
 * CRC check and packet construction.
 */
package com.example.administrator.mms_rpc.common.io.ladybug.readpacket;

import com.example.administrator.mms_rpc.common.packet.ladybug.RpcPacket;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ImageSPReader extends RpcStreamPacketReader {

    public ImageSPReader( StreamReader reader ){
        super( reader );
    }

    @Override
    public RpcPacket readPacket() throws IOException, InterruptedException, TimeoutException{
        byte[] _Head = "<$LDIMG".getBytes("UTF8");
        byte[] _Tail = "#>".getBytes( "UTF8" );
        return ReadPacket.read_ImagePacket( _cancelRead, _reader, _buf, _Head, _Tail );
    }
}
