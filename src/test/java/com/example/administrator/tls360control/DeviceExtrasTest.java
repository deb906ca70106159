/*
 * Covers three extra features of the main screen against the MmsDevice: the bubble level dialog,
 * the tablet's location feed, and the SD card format prompt. Each test opens its own main screen
 * through MainScreenTest.openMain. The location tests reach private fields by reflection, so they
 * depend on the names _location and aMapClient staying as they are. The SD test sets the device's
 * error flag before the screen opens.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.byText;
import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationQualityReport;
import com.example.administrator.stubs.MmsDevice;
import com.example.administrator.tls360control.sensor_config.WTUbubbleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Bubble level, tablet location and SD card format, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceExtrasTest {
    @Rule
    public final StandInDevice standIn = new StandInDevice();
    MmsDevice device;
    AndroidClientActivity main;

    @Before
    public void startDevice() {
        device = standIn.device;
    }

    @Test
    public void bubbleDialogMovesWithTheDevicesTilt() throws Exception {
        main = MainScreenTest.openMain(device);
        main.findViewById(R.id.btn_bubble).performClick();
        Dialog bubble = ShadowDialog.getLatestDialog();
        assertTrue(bubble instanceof WTUbubbleView && bubble.isShowing());
        TextView tilt = bubble.findViewById(R.id.textViewTiltangle);
        // Waits first for the text to leave its initial value, then for it to change again, so the
        // dialog must follow more than one tilt reading.
        waitFor(() -> !tilt.getText().toString().equals("x: 15.00°    y: -15.00°"), 5000);
        String first = tilt.getText().toString();
        waitFor(() -> !tilt.getText().toString().equals(first), 10000);
    }

    @Test
    public void aLocationFixReachesTheDevice() throws Exception {
        main = MainScreenTest.openMain(device);
        // Reflection reaches the private MapLocation so that a fix can be handed straight to its
        // listener without a real location service.
        Field field = AndroidClientActivity.class.getDeclaredField("_location");
        field.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as usable.
        fix.setErrorCode(0);
        fix.setLatitude(30.52);
        fix.setLongitude(114.31);
        fix.setLocationQualityReport(new AMapLocationQualityReport());
        ((MapLocation) field.get(main)).locationListener.onLocationChanged(fix);
        // The fix reaches the device as mapLoction with SaveLoction set, and with latitude and
        // longitude kept to within 1e-9.
        waitFor(() -> device.mapLoction != null, 10000);
        assertTrue(device.mapLoction.SaveLoction);
        assertEquals(114.31, device.mapLoction.Longitude, 1e-9);
        assertEquals(30.52, device.mapLoction.Latitude, 1e-9);
    }

    @Test
    public void theTabletLocationStopsWithTheScreen() throws Exception {
        main = MainScreenTest.openMain(device);
        Field field = AndroidClientActivity.class.getDeclaredField("_location");
        field.setAccessible(true);
        Field client = MapLocation.class.getDeclaredField("aMapClient");
        client.setAccessible(true);
        // The location client is running once the main screen is up.
        AMapLocationClient amap = (AMapLocationClient) client.get(field.get(main));
        assertTrue(amap.isStarted());
        // Destroying the activity must stop the client, and the test waits up to 5 seconds for
        // that.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        waitFor(() -> !amap.isStarted(), 5000);
    }

    @Test
    public void sdMountErrorAsksToFormatAndFormatClearsIt() throws Exception {
        // Set before openMain so that the check made while the screen opens sees the mount error.
        device.sdMountError = true;
        main = MainScreenTest.openMain(device);
        // Waits for a dialog that is showing and contains the FormatMessage text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.FormatMessage)) != null, 15000);
        Dialog ask = ShadowDialog.getLatestDialog();
        byText(ask.getWindow().getDecorView(), main.getString(R.string.Format)).performClick();
        // Tapping Format must make the device clear its mount error.
        waitFor(() -> !device.sdMountError, 10000);
    }
}
