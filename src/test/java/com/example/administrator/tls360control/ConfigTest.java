/*
 * Drives the main screen's Config tab through its real views under Robolectric and checks that
 * each change lands in the MmsDevice held by the StandInDevice rule. Before every test, openConfig
 * opens the main screen, switches to the Config tab and waits for the scanner pages to be built.
 * The helpers do the rest of the setup. page taps a sensor's tab, first finds a widget of a given
 * type in a view tree, and chunk copies a device setting out of its Buffer so that before and
 * after values can be compared. Device-side results are polled with waitFor and a timeout rather
 * than asserted at once.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.byText;
import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.mms_rpc.common.Buffer;
import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.CameraTrigger;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_setting.MmsSettingBulk;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.stubs.MmsDevice;
import com.example.administrator.tls360control.base_view.SelectBox;
import com.example.administrator.tls360control.base_view.SpinBox;
import com.example.administrator.tls360control.sensor_config.ConfigView;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The configuration panel's jobs, through the Config tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * As a JUnit rule, StandInDevice wraps every test, and openConfig takes its device field as
     * the MmsDevice all checks read.
     */
    @Rule
    public final StandInDevice standIn = new StandInDevice();
    MmsDevice device;
    AndroidClientActivity main;
    ConfigView config;

    @Before
    public void openConfig() throws Exception {
        device = standIn.device;
        main = MainScreenTest.openMain(device);
        main.findViewById(R.id.tab_config).performClick();
        config = main.findViewById(R.id.configView);
        // page indexes _scnViewList by sensor id, so all six scanner pages must exist before any
        // test taps one; this waits up to 15 seconds for them.
        waitFor(() -> config._scnViewList.size() == 6, 15000);
    }


    /**
     * Copies only the readable window of the buffer, size() bytes starting at get_pos(): with pos
     * 4 and size 8 that is indices 4 to 11. A null buffer gives null.
     */
    static byte[] bytes(Buffer b) {
        return b == null ? null : Arrays.copyOfRange(b.get_buf(), b.get_pos(), b.get_pos() + b.size());
    }

    byte[] chunk(SensorId sid, int layer, int sub) {
        // Reads straight from the device, not the UI. The layer is narrowed to a byte and the sub
        // id to a short before they are packed into a TYPE_READ config id.
        return bytes(device.getSensorSetting(sid, SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_READ, (byte) layer, (short) sub)));
    }

    /** Shows a page by tapping its tab, as a user does. */
    View page(SensorId sid) {
        // Boards come from the camera list and every other sensor from the scanner list, each
        // indexed by sensor id. The tab button sits at the same index in _listBtn as the page in
        // _list.
        View page = sid.isBoard() ? config._camViewList.get(sid.getId()) : config._scnViewList.get(sid.getId());
        config._listBtn.get(config._list.indexOf(page)).performClick();
        return page;
    }

    static void apply(View page) {
        View apply = page.findViewById(R.id.btn_apply);
        // Fails at once if the page's edits did not enable Apply.
        assertTrue(apply.isEnabled());
        apply.performClick();
    }

    /**
     * Depth-first and pre-order: the view itself wins if it matches, then children are searched in
     * index order. Returns null when nothing in the tree matches.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = first(((ViewGroup) v).getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void systemSettingsApplyReachesTheDevice() throws Exception {
        View page = config._hsCfgView;
        // The field starts at 1000, as loaded from the device before any edit.
        assertEquals("1000", ((EditText) page.findViewById(R.id.et_dmiTicks)).getText().toString());
        ((EditText) page.findViewById(R.id.et_dmiTicks)).setText("2048");
        ((EditText) page.findViewById(R.id.et_wheelSize)).setText("0.75");
        apply(page);
        // Waits on the device's own settingBulk. It then re-queries through MmsControlHelper, so
        // both values must survive the query path too; WheelSize is a float and is compared within
        // 1e-6.
        waitFor(() -> device.settingBulk.DmiTicks == 2048, 15000);
        MmsSettingBulk fresh = MmsControlHelper.getInstance().MmsQuerySettingBulk();
        assertEquals(2048, fresh.DmiTicks);
        assertEquals(0.75f, fresh.WheelSize, 1e-6);
    }

    @Test
    public void systemSettingsRejectABadNumberAndCancelLeavesTheSpinnersLive() throws Exception {
        View page = config._hsCfgView;
        View apply = page.findViewById(R.id.btn_apply);
        // With no edits made yet, Apply stays disabled.
        waitFor(() -> !apply.isEnabled(), 5000);
        ((EditText) page.findViewById(R.id.et_dmiTicks)).setText("");
        // An empty tick count is rejected: after the click Apply is still enabled.
        apply.performClick();
        assertTrue(apply.isEnabled());
        // Cancel reloads the stored value, so the field shows 1000 again.
        page.findViewById(R.id.btn_cancel).performClick();
        assertEquals("1000", ((EditText) page.findViewById(R.id.et_dmiTicks)).getText().toString());
        ((Spinner) page.findViewById(R.id.sp_cfgFiles)).setSelection(1);
        waitFor(apply::isEnabled, 5000);
    }

    @Test
    public void cameraTriggerApplyAndItsValidationTip() throws Exception {
        View page = page(MmsDevice.BOARD);
        // Chooses the 10s entry in the time-trigger select box.
        byText(page.findViewById(R.id.sb_timeTrig), "10s").performClick();
        apply(page);
        waitFor(() -> {
            CameraTrigger t = new CameraTrigger();
            // Reads the board layer's sub 0 into a CameraTrigger and checks that TimeInterval
            // became 10.
            device.getSensorSetting(MmsDevice.BOARD, SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_READ, SensorConfigId.LAYER_BOARD, (short) 0)).read(t);
            return t.TimeInterval == 10;
        }, 15000);
        // Turning on the self-defined parameter with an empty value must raise the
        // SelfDefineConfigNull toast instead of applying.
        page.findViewById(R.id.cb_selfParam).performClick();
        ((EditText) page.findViewById(R.id.etValue)).setText("");
        apply(page);
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.SelfDefineConfigNull)), 5000);
    }

    @Test
    public void eachScannerPagesApplyAndEnableBox() throws Exception {
        SensorId[] scanners = {MmsDevice.ILSP, MmsDevice.VUX, MmsDevice.MINIVUX, MmsDevice.RS16, MmsDevice.PANDAR16};
        for (SensorId sid : scanners) {
            View page = page(sid);
            // ILSP's settings are compared at sub id 1, and every other scanner at sub 0.
            int sub = sid == MmsDevice.ILSP ? 1 : 0;
            byte[] before = chunk(sid, SensorConfigId.LAYER_SPECIFIC, sub);
            // Pages with a SelectBox get a tap on the first enabled Button among its selectBox
            // children. Pages without one get their first SpinBox's increase button tapped
            // instead.
            SelectBox box = first(page, SelectBox.class);
            if (box != null) {
                Button other = null;
                for (int i = 0; other == null; i++) {
                    Button b = first(((ViewGroup) box.findViewById(R.id.selectBox)).getChildAt(i), Button.class);
                    if (b != null && b.isEnabled()) other = b;
                }
                other.performClick();
            } else {
                first(page, SpinBox.class).findViewById(R.id.btnIncrease).performClick();
            }
            apply(page);
            // Passes once the device's specific-layer bytes differ from the copy taken before the
            // edit.
            waitFor(() -> !Arrays.equals(before, chunk(sid, SensorConfigId.LAYER_SPECIFIC, sub)), 15000);
        }
        // Second pass: toggling the first CheckBox and applying must leave the device marking VUX
        // and VLP16 as ignored. VLP16's apply control is found by its text, not by btn_apply.
        for (SensorId sid : new SensorId[]{MmsDevice.VUX, MmsDevice.VLP16}) {
            View page = page(sid);
            first(page, android.widget.CheckBox.class).performClick();
            (sid == MmsDevice.VLP16 ? byText(page, main.getString(R.string.apply)) : page.findViewById(R.id.btn_apply)).performClick();
            waitFor(() -> device.isIgnored(sid), 15000);
        }
    }

    @Test
    public void takePictureAndCameraConnectDisconnect() throws Exception {
        TextView state = main.findViewById(R.id.camerastate);
        // The picture button is used only after the camera state reads idle.
        waitFor(() -> state.getText().toString().equals(main.getString(R.string.cameraIdle)), 15000);
        int pictures = device.getPictures();
        main.findViewById(R.id.takepicture).performClick();
        // One tap must raise the device's picture count by exactly one.
        waitFor(() -> device.getPictures() == pictures + 1, 15000);
        // The connect button toggles. While connected, a tap disconnects, the state text turns to
        // unconnected and the label reads Connect; a second tap reconnects.
        main.findViewById(R.id.connectcamera).performClick();
        waitFor(() -> !device.isCameraConnected(), 15000);
        waitFor(() -> state.getText().toString().equals(main.getString(R.string.cameraUnconnected)), 15000);
        assertEquals(main.getString(R.string.connect), ((TextView) main.findViewById(R.id.connectcamera)).getText().toString());
        main.findViewById(R.id.connectcamera).performClick();
        waitFor(device::isCameraConnected, 15000);
    }

    @Test
    public void emergencyStopStopsTheShownScanner() throws Exception {
        // Emergency stop acts on the scanner whose page is shown, so VUX's tab is tapped first.
        // The device flag and the log line are then both awaited.
        page(MmsDevice.VUX);
        main.findViewById(R.id.btn_emergStop).performClick();
        waitFor(() -> device.isEmergencyStopped(MmsDevice.VUX), 15000);
        waitFor(() -> MainScreenTest.log(main).contains("VUX-1UAV emergency stop"), 15000);
    }
}
