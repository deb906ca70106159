/*
 * Lists the three connection and capture states a camera reports.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum CameraState {
    CAMERA_UNCONNECTED,
    CAMERA_IDLE,
    CAMERA_CAPTURING
}
