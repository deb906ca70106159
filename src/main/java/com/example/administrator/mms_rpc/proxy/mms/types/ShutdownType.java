/*
 * Chooses between powering off and rebooting, encoded as bytes 0 and 1.
 */
package com.example.administrator.mms_rpc.proxy.mms.types;

public enum ShutdownType {
    SD_TYPE_SHUTDOWN,
    SD_TYPE_REBOOT
}
