/*
 * Stateless static helpers that turn raw numbers into short display strings: byte sizes in binary
 * units, seconds as a clock time, metres or kilometres, and free disk space with its share of the
 * total, plus a character counter.
 */
package com.example.administrator.tls360control.common;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("DefaultLocale")
public class HandlerData {
    public static String SizeString(long size) {
        String szStr = "0 KB";
        // The tests are strict, so exactly 1024 bytes prints "1024 B", and zero or negative sizes
        // keep "0 KB".
        if (size > 1024 * 1024 * 1024 * 1024L) {
            szStr = String.format("%.2f TB", size / (1024 * 1024 * 1024 * 1024.0));
        } else if (size > 1024 * 1024 * 1024) {
            szStr = String.format("%.2f GB", size / (1024 * 1024 * 1024.0));
        } else if (size > 1024 * 1024) {
            szStr = String.format("%.2f MB", size / (1024 * 1024.0));
        } else if (size > 1024) {
            szStr = String.format("%.1f KB", size / (1024.0));
        } else if (size > 0) {
            szStr = String.format("%d B", size);
        }

        return szStr;
    }

    @SuppressLint("SimpleDateFormat")
    public static String SecondToHourMinSec(int time) {
        // HH wraps after a day, so 90000 seconds gives "01:00:00"; GMT keeps the device's zone
        // offset out of the result.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        Date date = new Date();
        date.setTime(time * 1000);
        return format.format(date);
    }

    public static String DistanceStr(double dist) {
        String distStr = "0 m";
        // Exactly 1000 prints "1000.0 m"; 1500 prints "1.50 km".
        if (dist > 1000) {
            distStr = String.format("%.2f km", dist / 1000.0);
        } else if (dist > 0) {
            distStr = String.format("%.1f m", dist);
        }
        return distStr;
    }

    public static String DiskFreeStr(long free, long total) {
        String str = SizeString(free);
        // For example, 536870912 free of 2147483648 gives "512.00 MB (25.0%)".
        double freeRate = (double) free / total * 100.0;
        return str + String.format(" (%.1f%%)", freeRate);
    }

    public static int CountOfCharInString(String parent, char c) {
        // Returns -1 for null or empty so that case differs from a count of 0 in a non-empty
        // string.
        if (parent == null || parent.isEmpty())  return -1;
        int cnt = 0;
        for (char ch : parent.toCharArray()) {
            if (ch == c) cnt++;
        }
        return cnt;
    }
}
