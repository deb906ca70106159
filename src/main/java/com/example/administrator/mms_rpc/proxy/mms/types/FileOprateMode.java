/*
 * Names the four query and delete modes for file operations.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum FileOprateMode {
    MODE_QUERY,
    MODE_QUERTWITHPATH,
    MODE_DELETEONE,
    MODE_DELETEMORE
}
