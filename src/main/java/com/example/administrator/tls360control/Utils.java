package com.example.administrator.tls360control;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for the location screen.
 */
public class Utils {
    /**
     * Formats a time in milliseconds with the given SimpleDateFormat pattern.
     */
    public static String formatUTC(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe, so building one per call lets threads share this
        // method.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
