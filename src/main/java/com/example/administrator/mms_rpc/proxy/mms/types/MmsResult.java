/*
 * Lists call outcomes; EnumConvert gives all but MMS_RES_ERROR a byte code and uses MMS_RES_ERROR
 * for unknown codes.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum  MmsResult {
    MMS_RES_OK,
    MMS_RES_SERVICE_UNCONNECTED,
    MMS_RES_INCOMPATIBILITY,
    MMS_RES_REJECT,
    MMS_RES_RW_TIMEOUT,
    MMS_RES_RW_ERROR,
    MMS_RES_INVALID_PARAM,
    MMS_RES_UNINITIALIZED,
    MMS_RES_ILLEGAL_OPERATION,
    MMS_RES_OPERATION_TIMEOUT,
    MMS_RES_OPERATION_FAILED,
    MMS_RES_ERROR;
}
