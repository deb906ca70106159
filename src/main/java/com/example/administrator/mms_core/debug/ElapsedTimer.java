/*
 * Measures wall-clock milliseconds since construction or the last restart.
 */
package com.example.administrator.mms_core.debug;

public class ElapsedTimer {
    private long _now;

    public ElapsedTimer() {
        _now = System.currentTimeMillis();
    }

    /**
     * Returns the span that ends now, then starts the next span from the same moment.
     */
    public long restart() {
        long et = elapsed();
        _now = System.currentTimeMillis();
        return et;
    }

    public long elapsed() {
        long now = System.currentTimeMillis();
        return now - _now;
    }
}
