/*
 * Lists the four application platform types encoded as bytes 0 to 3.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum MmsAppType {
    MMS_APP_LAND,
    MMS_APP_MARINE,
    MMS_APP_AIRCRAFT,
    MMS_APP_MULTI
}
