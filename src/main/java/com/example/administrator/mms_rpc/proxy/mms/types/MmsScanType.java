/*
 * Lists the three scan sequences, encoded as bytes 0 to 2.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum  MmsScanType {
    MMS_ST_READY_REC_READY,
    MMS_ST_READY_REC_STOP,
    MMS_ST_REC_STOP
}
