/*
 * Pairs a text message with one of three severity levels.
 */
package com.example.administrator.mms_core.debug;

public class LogMessage {
    public enum INFOLEVEL {
        INFO,
        WARNING,
        ERROR
    }
    public INFOLEVEL infolevel;
    public String message;
}
