/*
 * Tests the rules behind the main screen's jobs by calling its parts directly instead of clicking.
 * Covered are ProjectView's warning when POS data stops growing, SkyView's tap selection, the name
 * and find-north flag the helper sends at scan start, and how the helper turns RPC result codes
 * into messages. The capture handler on the main looper records a copy of every message it is
 * sent. received() runs the looper and then returns and clears those copies, so each assertion
 * sees only the messages that arrived since the previous call.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.example.administrator.mms_core.debug.LogMessage;
import com.example.administrator.mms_rpc.common.data.mms.base.data.Satellite;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsAcqInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsInfo;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorDataSize;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.mms_rpc.proxy.mms.types.EnumConvert;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsDataType;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsResult;
import com.example.administrator.stubs.MmsDevice;
import com.example.administrator.tls360control.common.MmsSettings;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/** The rules the main screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {
    final List<Message> sent = new ArrayList<>();
    final Handler capture = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message is copied because the looper recycles it after handleMessage returns,
            // which would clear the fields the test reads.
            Message copy = new Message();
            copy.copyFrom(msg);
            sent.add(copy);
        }
    };

    List<Message> received() {
        // idle() runs only the tasks due now on the paused looper. Delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        List<Message> r = new ArrayList<>(sent);
        sent.clear();
        return r;
    }

    /**
     * Builds acquisition info with one POS-type data size for the given sensor: the time goes in
     * AcqTimePos and the size in Size0.
     */
    static MmsAcqInfo acq(SensorId pos, int time, long size) {
        MmsAcqInfo a = new MmsAcqInfo();
        a.AcqTimePos = time;
        SensorDataSize s = new SensorDataSize();
        s.Type = EnumConvert.MmsDataTypeToByte(MmsDataType.MMS_DATA_POS);
        s.Size0 = size;
        a.DataSizeMap.put(pos, s);
        return a;
    }

    @Test
    public void projectViewWarnsOnceAStallOfPosDataAndAgainWhenRearmed() {
        ProjectView pv = new ProjectView(RuntimeEnvironment.getApplication(), null);
        pv.setHandler(capture);
        SensorId pos = new SensorId(SensorId.SENSOR_POS, SensorId.POS_APX15, (byte) 0);
        MmsInfo info = new MmsInfo();
        SensorInfo si = new SensorInfo();
        si.Name = "POS".getBytes(StandardCharsets.UTF_8);
        info.SensorInfoMap.put(pos, si);
        pv.setSensorInfo(info);
        MmsStatus status = new MmsStatus();
        SensorStatus ss = new SensorStatus();
        status.SensorStatusMap.put(pos, ss);
        pv.setSensorState(status);

        // The size stays at 200 from time 4 to time 8, which is exactly one message with code 25
        // naming the sensor "POS" from its SensorInfo. At time 12 the stall continues with no new
        // message. After setPosWarning the next stall, at time 16, warns once more.
        pv.setProjectData(acq(pos, 0, 100));      // baseline
        pv.setProjectData(acq(pos, 4, 200));      // growing
        assertTrue(received().isEmpty());
        pv.setProjectData(acq(pos, 8, 200));      // stalled for 4 s
        List<Message> warn = received();
        assertEquals(1, warn.size());
        assertEquals(25, warn.get(0).what);
        assertTrue(((String) warn.get(0).obj).contains("POS"));
        pv.setProjectData(acq(pos, 12, 200));     // same episode
        assertTrue(received().isEmpty());
        pv.setPosWarning();
        pv.setProjectData(acq(pos, 16, 200));
        assertEquals(1, received().size());
        ss.Ignore = true;                           // an ignored sensor is not watched
        pv.setSensorState(status);
        pv.setPosWarning();
        pv.setProjectData(acq(pos, 20, 200));
        assertTrue(received().isEmpty());
    }

    @Test
    public void skyViewSelectsTheTappedSatellite() {
        SkyView sky = new SkyView(RuntimeEnvironment.getApplication());
        // The view is laid out at 400 by 800, so a satellite at elevation 90 is drawn at the
        // centre point (200, 400).
        sky.layout(0, 0, 400, 800);
        Satellite sat = new Satellite();
        sat.Prn = 7;
        sat.Elevation = 90;                         // drawn at the centre of the view
        sat.SnrL1 = 45;
        sky.slotUpdata(new Vector<>(Collections.singletonList(sat)));
        sky.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        // The raw point (300, 450) shifted by (-100, -50) gives the local point (200, 400), so the
        // tap lands on the satellite.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 450, 0);
        tap.offsetLocation(-100, -50);              // the view sits at (100, 50) on the screen
        sky.onTouchEvent(tap);
        assertTrue(sky.isSelected(sat));
    }

    @Test
    public void startScanFlagsSetFindNorthAndTheNameStopsAtThePlus() throws Exception {
        // Loads settings from the files directory before the helper is used.
        MmsSettings.getInstance().load(RuntimeEnvironment.getApplication().getFilesDir() + "/settings.properties");
        MmsDevice device = new MmsDevice(MmsDevice.PORT);
        device.time4Starting = 1;
        device.start();
        MmsControlHelper helper = MmsControlHelper.getInstance();
        // With capture as the emitter, every message the helper sends to the screen goes into the
        // sent list.
        helper.setEmitter(capture);
        Handler cmd = helper.getRecvier();
        try {
            MmsControlHelper.IP = "127.0.0.1";
            // Message codes are checked only through the device state that follows: 1 leads to
            // IDLE, 4 and then 5 with "P" lead to READY, 6 leads to RECORDING_SCAN, and 7 leads
            // back to READY.
            cmd.sendEmptyMessage(1);
            waitFor(() -> device.state == MmsDevice.IDLE, 15000);
            cmd.sendEmptyMessage(4);
            cmd.sendMessage(cmd.obtainMessage(5, "P"));
            waitFor(() -> device.state == MmsDevice.READY, 15000);
            // "A+chk false" must reach the device as the name "A", cut at the plus sign, while "B"
            // is sent as it is. Both scans carry findNorth 1, and substring(0, 1) gives the
            // expected name in each case.
            String[] args = {"A+chk false", "B"};
            for (String arg : args) {
                cmd.sendMessage(cmd.obtainMessage(6, arg));
                waitFor(() -> device.state == MmsDevice.RECORDING_SCAN, 15000);
                assertEquals(arg.substring(0, 1), device.projectName);
                assertEquals(1, device.findNorth);
                cmd.sendEmptyMessage(7);
                waitFor(() -> device.state == MmsDevice.READY, 15000);
            }
            helper.setEmitter(null);                    // the screen goes within the 2 s after a stop
            // Three seconds of looper time run the tasks posted after the stop while no emitter is
            // set, and these must complete without throwing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } finally {
            // The finally block stops the device and waits for the shared helper's link to drop,
            // so the next test starts disconnected even if this one failed.
            device.stop();
            waitFor(() -> !helper.isRpcConnected(), 15000);
        }
    }

    @Test
    public void helperResultCodes() throws Exception {
        MmsControlHelper helper = MmsControlHelper.getInstance();
        helper.setEmitter(capture);
        // The two private result handlers are reached by reflection. received() then drains
        // anything earlier tests left queued.
        Method proxy = MmsControlHelper.class.getDeclaredMethod("handleProxyResult", MmsResult.class, String.class);
        Method connect = MmsControlHelper.class.getDeclaredMethod("handleConnectResult", MmsResult.class, String.class);
        proxy.setAccessible(true);
        connect.setAccessible(true);
        received();

        // MMS_RES_OK makes both handlers return true and send nothing.
        assertTrue((Boolean) proxy.invoke(helper, MmsResult.MMS_RES_OK, "x"));
        assertTrue((Boolean) connect.invoke(helper, MmsResult.MMS_RES_OK, "x"));
        assertTrue(received().isEmpty());
        // Each of the three link errors makes both handlers return false and send one message
        // each, both with code 15. The first message's text starts with the text passed to the
        // proxy handler.
        for (MmsResult link : new MmsResult[]{MmsResult.MMS_RES_SERVICE_UNCONNECTED, MmsResult.MMS_RES_RW_TIMEOUT, MmsResult.MMS_RES_RW_ERROR}) {
            assertFalse((Boolean) proxy.invoke(helper, link, "Reset failed"));
            assertFalse((Boolean) connect.invoke(helper, link, "Connect failed"));
            List<Message> m = received();
            assertEquals(2, m.size());
            assertEquals(15, m.get(0).what);
            assertTrue(((String) m.get(0).obj).startsWith("Reset failed"));
            assertEquals(15, m.get(1).what);
        }
        // MMS_RES_ILLEGAL_OPERATION gives code 23 instead.
        assertFalse((Boolean) proxy.invoke(helper, MmsResult.MMS_RES_ILLEGAL_OPERATION, "Reset failed"));
        List<Message> m = received();
        assertEquals(23, m.get(0).what);
        // MMS_RES_REJECT leads to messages with codes 142 and 130, possibly later. The test reads
        // sent directly, because received() would clear it between polls. The LogMessage still
        // starts with "Connect failed" even though the passed text has a trailing space.
        assertFalse((Boolean) connect.invoke(helper, MmsResult.MMS_RES_REJECT, "Connect failed "));
        waitFor(() -> sent.stream().anyMatch(x -> x.what == 142) && sent.stream().anyMatch(x -> x.what == 130), 5000);
        Message lost = sent.stream().filter(x -> x.what == 142).findFirst().get();
        assertTrue(((LogMessage) lost.obj).message.startsWith("Connect failed"));
    }
}
