/*
 * Lists severity levels and image or storage event kinds for messages.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum MessageType {
    MSG_TYPE_DEBUG,
    MSG_TYPE_INFO,
    MSG_TYPE_WARNING,
    MSG_TYPE_ERROR,
    MSG_TYPE_FATAL,
    MSG_TYPE_IMAGEDATA,
    MSG_TYPE_SHOWIMAGE,
    MSG_TYPE_CHANGEIMAGE,
    MSG_TYPE_SDMOUNTERROR
}
