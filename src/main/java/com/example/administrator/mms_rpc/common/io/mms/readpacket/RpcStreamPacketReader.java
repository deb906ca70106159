/*
 * Adds cancel support for stream-backed readers. cancelRead sets the flag and interrupts the
 * stream reader so a blocked read stops; resumeRead clears only the flag.
 */
package com.example.administrator.mms_rpc.common.io.mms.readpacket;

public abstract class RpcStreamPacketReader extends RpcPacketReader
{

    protected StreamReader _reader;
    protected volatile boolean _cancelRead;

    public RpcStreamPacketReader(StreamReader reader)
    {
        super(reader);
        _cancelRead = false;
        _reader = reader;
    }

    public void cancelRead()
    {
        _cancelRead = true;
        _reader.interrupt();
    }

    public void resumeRead()
    {
        _cancelRead = false;
    }
}
