/*
 * Converts between a one-byte state code and LD_StateValue in both directions, using 0x00, 0x01
 * and 0x02 for unconnected, looping and recording.
 */
package com.example.administrator.mms_rpc.proxy.ladybug;

import com.example.administrator.mms_rpc.common.data.ladybug.LD_StateValue;

public class LadybugState {
    public final static LD_StateValue byteToState(byte state) {
        switch (state) {
            case 0x00: return LD_StateValue.UNCONNECTED;
            case 0x01: return LD_StateValue.LOOPING;
            case 0x02: return LD_StateValue.RECORDING;
            // Any other byte, such as 0x05 or a negative byte, falls back to UNCONNECTED, so
            // decoding never fails.
            default: return LD_StateValue.UNCONNECTED;
        }
    }

    public final static byte stateToByte(LD_StateValue state) {
        switch (state) {
            case UNCONNECTED: return 0x00;
            case LOOPING: return 0x01;
            case RECORDING: return 0x02;
            default: return 0x00;
        }
    }

}
