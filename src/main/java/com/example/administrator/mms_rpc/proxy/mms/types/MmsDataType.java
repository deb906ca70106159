/*
 * Lists the kinds of data streams, each with a byte code.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum MmsDataType {
    MMS_DATA_POS,
    MMS_DATA_GNSS_IMU,
    MMS_DATA_PCD,
    MMS_DATA_PCD_SYN,
    MMS_DATA_CAM_CNT
}
