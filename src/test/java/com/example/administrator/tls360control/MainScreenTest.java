/*
 * Tests AndroidClientActivity end to end as LoginActivity opens it. Each test gets a new MmsDevice
 * from the StandInDevice rule, connects through ConnectTest.connect, builds the activity from the
 * intent that login started, and waits until the overview shows POS. Tests then click buttons,
 * wait on device.state, and check overview values, the log view text, dialogs and started intents.
 * LadybugTest reuses openMain and the static lookup helpers.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.byText;
import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.example.administrator.mms_rpc.common.data.mms.base.SensorMagicId;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorMagic;
import com.example.administrator.stubs.MmsDevice;
import com.example.administrator.tls360control.base_view.ListItem;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** The main screen's jobs, through AndroidClientActivity as LoginActivity opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final StandInDevice standIn = new StandInDevice();
    MmsDevice device;
    AndroidClientActivity main;

    @Before
    public void openMain() throws Exception {
        device = standIn.device;
        // Short start and stop times keep the rotation and its countdown dialogs within the 15 s
        // waits.
        device.time4Starting = 1;
        device.time4Stopping = 1;
        main = openMain(device);
    }

    /** Connects from the login screen and opens the activity it starts, with the overview filled. */
    static AndroidClientActivity openMain(MmsDevice device) throws Exception {
        LoginActivity login = ConnectTest.connect();
        // peekNextStartedActivity only looks, so the intent can still be consumed by
        // getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 15000);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Building with the login's intent passes along whatever extras LoginActivity put in it.
        AndroidClientActivity a = Robolectric.buildActivity(AndroidClientActivity.class, intent).setup().get();
        // The overview fills after the device info, whose handling queries each sensor's settings in turn.
        waitFor(() -> value(a, "POS") != null, 30000);
        return a;
    }

    /** The value shown beside a named item of the overview, or null. */
    static String value(AndroidClientActivity a, String name) {
        ListItem item = item(a.findViewById(R.id.projectView), name);
        // Returns the text of the item's _tvValue, or null when no attached item has that name.
        return item == null ? null : item._tvValue.getText().toString();
    }

    static ListItem item(View v, String name) {
        // Items without a parent are skipped, so only items still attached to the view tree match.
        // The search is depth-first and returns the first match.
        if (v instanceof ListItem && name.equals(((ListItem) v).getName()) && v.getParent() != null) return (ListItem) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListItem r = item(((ViewGroup) v).getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    static String log(AndroidClientActivity a) {
        return ((EditText) a.findViewById(R.id.logView).findViewById(R.id.edLog)).getText().toString();
    }

    void tap(int id) {
        main.findViewById(id).performClick();
    }

    void waitState(byte state) throws Exception {
        waitFor(() -> device.state == state, 15000);
    }

    @Test
    public void overviewListsTheSensorsAndSizesGrowWhilePositionIsRecorded() throws Exception {
        assertTrue(value(main, "Scanner data") != null);
        assertTrue(value(main, "Ladybug5") != null);
        // The POS value is saved before recording starts. The wait then needs it to change and the
        // DMR size to leave "0 KB".
        String pos = value(main, "POS");
        tap(R.id.btn_startPos);
        waitState(MmsDevice.RECORDING_POS);
        waitFor(() -> !pos.equals(value(main, "POS")) && !"0 KB".equals(value(main, "DMR data")), 15000);
        assertTrue(log(main).contains("position recording started"));
        tap(R.id.btn_stopPos);
        waitState(MmsDevice.IDLE);
    }

    @Test
    public void posViewShowsPositionAndSatellites() throws Exception {
        tap(R.id.tab_pos);
        assertEquals(View.VISIBLE, main.findViewById(R.id.posView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.panel_project).getVisibility());
        ListView lv = main.findViewById(R.id.lv_posInfo);
        // Waits until the value of the fourth row of the position list starts with "30.", which
        // means position data from the device has reached the list.
        waitFor(() -> ((Pair<?, ?>) lv.getAdapter().getItem(3)).second.toString().startsWith("30."), 15000);
        // mSvData is private, so it is read by reflection. A non-empty list means satellites from
        // the device reached the sky view.
        Field sats = SkyView.class.getDeclaredField("mSvData");
        sats.setAccessible(true);
        waitFor(() -> {
            try {
                return !((List<?>) sats.get(main.findViewById(R.id.skyView))).isEmpty();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }, 15000);
    }

    /** Starts position recording and the rotation, and waits until the scanners are ready. */
    void toReady(String project) throws Exception {
        tap(R.id.btn_startPos);
        waitState(MmsDevice.RECORDING_POS);
        ((EditText) main.findViewById(R.id.et_project)).setText(project);
        tap(R.id.btn_startRot);
        // During STARTING a dialog shows "Please wait 1s", matching time4Starting = 1. After READY
        // the same dialog must close.
        waitState(MmsDevice.STARTING);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000);
        assertTrue(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please wait 1s") != null);
        waitState(MmsDevice.READY);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000);
    }

    @Test
    public void rotationShowsItsCountdownAndScanCarriesNameAndFindNorth() throws Exception {
        toReady("Road_7");
        // Clicking the box toggles it, so the scan carries findNorth 0. In MainRulesTest the
        // helper-level scan carries 1.
        main.findViewById(R.id.cb_findNorth).performClick();
        tap(R.id.btn_startScan);
        waitState(MmsDevice.RECORDING_SCAN);
        assertEquals("Road_7", device.projectName);
        assertEquals(0, device.findNorth);
        tap(R.id.btn_stopScan);
        waitState(MmsDevice.READY);
        waitFor(() -> log(main).contains(main.getString(R.string.scanStopped)), 15000);
        tap(R.id.btn_stopRot);
        // Stopping the rotation shows a counter dialog while the device is STOPPING. The device
        // then returns to RECORDING_POS and the dialog closes.
        waitState(MmsDevice.STOPPING);
        Dialog counter = ShadowDialog.getLatestDialog();
        waitFor(counter::isShowing, 15000);
        waitState(MmsDevice.RECORDING_POS);
        waitFor(() -> !counter.isShowing(), 15000);
    }

    @Test
    public void scannerStallWarningReachesTheLog() throws Exception {
        toReady("Road_8");
        tap(R.id.btn_startScan);
        waitState(MmsDevice.RECORDING_SCAN);
        // Sends a magic command for the VUX sensor with the scanner emergency-stop id. The log
        // must then show the NoIncreasing text, trimmed so surrounding whitespace in the resource
        // does not matter.
        SensorMagic magic = new SensorMagic();
        magic.Sid.setId(MmsDevice.VUX);
        magic.Mid.setId(SensorMagicId.MAKE_SMID(SensorMagicId.LAYER_SCANNER, SensorMagicId.SCANNER_EMERG_STOP));
        MmsControlHelper.getInstance().MmsMagic(magic);
        waitFor(() -> log(main).contains(main.getString(R.string.NoIncreasing).trim()), 20000);
    }

    @Test
    public void resetDisconnectAndConnectAgain() throws Exception {
        tap(R.id.btn_startPos);
        waitState(MmsDevice.RECORDING_POS);
        // Reset moves the device back to IDLE and drops the RPC link. Connect brings the link
        // back, and disconnect drops it again and logs "RPC Disconnected".
        tap(R.id.btn_reset);
        waitState(MmsDevice.IDLE);
        waitFor(() -> !MmsControlHelper.getInstance().isRpcConnected(), 15000);
        tap(R.id.btn_connect);
        waitFor(() -> MmsControlHelper.getInstance().isRpcConnected(), 15000);
        tap(R.id.btn_disconnect);
        waitFor(() -> !MmsControlHelper.getInstance().isRpcConnected(), 15000);
        assertTrue(log(main).contains("RPC Disconnected"));
    }

    @Test
    public void shutdownStopsTheDevice() throws Exception {
        tap(R.id.btn_shutdown);
        waitFor(() -> device.shutDown, 15000);
        waitFor(() -> log(main).contains(main.getString(R.string.deviceShutdown)), 15000);
    }

    @Test
    public void aboutRowsSendTheirIntents() throws Exception {
        tap(R.id.tab_about);
        ListView lv = main.findViewById(R.id.lv_Info);
        // Each row holds the visible name, the expected intent action, and the expected data
        // string.
        String[][] rows = {{main.getString(R.string.tel_name), Intent.ACTION_DIAL, "tel:" + main.getString(R.string.tel)},
                {main.getString(R.string.web_name), Intent.ACTION_VIEW, main.getString(R.string.web)}};
        for (String[] row : rows) {
            int i = 0;
            while (i < lv.getAdapter().getCount() && !row[0].equals(((Pair<?, ?>) lv.getAdapter().getItem(i)).first)) i++;
            assertTrue("no row " + row[0], i < lv.getAdapter().getCount());
            // The item click is made with a null view, so the list's click listener acts on
            // position i alone.
            lv.performItemClick(null, i, i);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
            Intent sent = shadowOf(main).getNextStartedActivity();
            assertEquals(row[1], sent.getAction());
            assertEquals(row[2], sent.getDataString());
        }
    }

    @Test
    public void backAndOkLeaves() throws Exception {
        // Back and then OK must finish the activity, and the RPC link must drop afterwards.
        main.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        byText(d.getWindow().getDecorView(), main.getString(R.string.OK)).performClick();
        assertFalse(d.isShowing());
        assertTrue(main.isFinishing());
        waitFor(() -> !MmsControlHelper.getInstance().isRpcConnected(), 15000);
    }
}
