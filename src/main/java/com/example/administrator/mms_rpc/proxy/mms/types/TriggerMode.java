/*
 * Chooses whether triggering is driven by a timer or by distance.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum  TriggerMode {
    TRIG_MODE_TIMER,
    TRIG_MODE_DIST
}
