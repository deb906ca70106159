/*
 * Defines the shutdown and reboot byte codes, 0 and 1, assigned once in the static initializer.
 */
package com.example.administrator.mms_rpc.common.data.ladybug;

public class ShutdownType
{
    public static byte             SHUTDOWN;
    public static byte             REBOOT;

    static
    {
        SHUTDOWN = 0;
        REBOOT = 1;
    }
}
