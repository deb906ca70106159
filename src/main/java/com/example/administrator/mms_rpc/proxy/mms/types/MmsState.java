/*
 * Lists the device's seven operating states, encoded as bytes 0 to 6.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum  MmsState {
    MMS_STATE_UNCONNECTED,
    MMS_STATE_IDLE,
    MMS_STATE_RECORDING_POS,
    MMS_STATE_STARTING,
    MMS_STATE_READY,
    MMS_STATE_RECORDING_SCAN,
    MMS_STATE_STOPPING
}
