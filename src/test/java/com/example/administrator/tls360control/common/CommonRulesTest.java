/*
 * Unit tests for static helpers: the three results of VersionManager.checkVersoin, the percent
 * computed by BatteryReceiver, and the size, free-disk and time formats produced by HandlerData.
 */
package com.example.administrator.tls360control.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** Version check, battery percent and the text formats the screens show. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void versionCheckSortsNewerCompatibleAndIncompatible() {
        // The version map is initialised before any check. Results are 1, 0 or -1 as asserted, and
        // both the two-part "1.1" and the empty string give -1.
        VersionManager.InitVersionMap();
        assertEquals(1, VersionManager.checkVersoin("2.0.0"));
        assertEquals(1, VersionManager.checkVersoin("1.1.2"));
        assertEquals(0, VersionManager.checkVersoin("1.1.1"));
        assertEquals(0, VersionManager.checkVersoin("0.0.2"));
        assertEquals(-1, VersionManager.checkVersoin("0.0.3"));
        assertEquals(-1, VersionManager.checkVersoin("1.1"));
        assertEquals(-1, VersionManager.checkVersoin(""));
    }

    @Test
    public void batteryReceiverGivesTheLevelAsAPercentOfTheScale() {
        BatteryReceiver battery = new BatteryReceiver();
        // The sticky broadcast is only delivered once the main looper runs, which is why idle() is
        // called before reading percent.
        RuntimeEnvironment.getApplication().registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 37).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        // A level of 37 on a scale of 50 is 0.74, giving 74.
        assertEquals(74, battery.percent);
    }

    @Test
    public void handlerDataFormatsSizesTimesAndFreeDisk() {
        // The cases show the thresholds: 1024 is still shown in B, 1536 becomes "1.5 KB" with one
        // decimal, and MB and larger use two decimals.
        assertEquals("0 KB", HandlerData.SizeString(0));
        assertEquals("1024 B", HandlerData.SizeString(1024));
        assertEquals("1.5 KB", HandlerData.SizeString(1536));
        assertEquals("1.50 MB", HandlerData.SizeString(3 * 1024 * 1024 / 2));
        assertEquals("5.00 GB", HandlerData.SizeString(5L << 30));
        assertEquals("2.00 TB", HandlerData.SizeString(2L << 40));
        // 25 MiB free out of 100 MiB is shown as the size followed by "(25.0%)".
        assertEquals("25.00 MB (25.0%)", HandlerData.DiskFreeStr(25L << 20, 100L << 20));
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone is pinned to GMT+08:00 for the call and restored in finally. 3725 s
            // is 1 h 2 min 5 s, giving "01:02:05".
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            assertEquals("01:02:05", HandlerData.SecondToHourMinSec(3725));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
