/*
 * Checks the input limits of the configuration widgets and the messages the sensor pages emit,
 * under Robolectric. SpinBox and SelectBox are built directly and driven through their child
 * buttons and edit field. The sensor pages sit on a ConfigView whose emitter Handler copies every
 * Message into a list. After an apply, the main looper is idled so posted messages reach that
 * list. The SensorSetting in a message is then read back from its Chunk to check the values sent.
 */
package com.example.administrator.tls360control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.administrator.mms_rpc.common.data.mms.base.SensorConfigId;
import com.example.administrator.mms_rpc.common.data.mms.base.serialize.sensor.CameraTrigger;
import com.example.administrator.mms_rpc.common.data.mms.dt_app_setting.SensorSetting;
import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsStatus;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorInfo;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_sensor_query.SensorStatus;
import com.example.administrator.mms_rpc.common.data.mms.sensors.dt_static_property.StaticPropertyBoard;
import com.example.administrator.mms_rpc.common.packet.mms.SensorId;
import com.example.administrator.tls360control.base_view.SelectBox;
import com.example.administrator.tls360control.base_view.SpinBox;
import com.example.administrator.tls360control.sensor_config.CameraConfigView;
import com.example.administrator.tls360control.sensor_config.ConfigView;
import com.example.administrator.tls360control.sensor_config.MiniVUX_1UAV;
import com.example.administrator.tls360control.sensor_config.Pandar16_View;
import com.example.administrator.tls360control.sensor_config.iLspConfigView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The limits the configuration pages rest on: SpinBox, SelectBox and the camera trigger page. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Reads the value as displayed, which shows formatting and clamping rather than the stored
     * number.
     */
    static String text(SpinBox box) {
        return ((EditText) box.findViewById(R.id.etValue)).getText().toString();
    }

    @Test
    public void spinBoxClampsToItsAttributesAndStepsWithinThem() {
        // Range 1 to 10, step 4 and starting value 20: the start is clamped to 10 during
        // construction.
        SpinBox box = new SpinBox(ctx, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.minValue, "1").addAttribute(R.attr.maxValue, "10")
                .addAttribute(R.attr.step, "4").addAttribute(R.attr.value, "20").build());
        assertEquals("10", text(box));
        // -5 clamps to the minimum, 1.
        box.setValue(-5);
        assertEquals(1, box.getValue(), 0);
        // Two steps of 4 from 1 give 5, then 9.
        box.findViewById(R.id.btnIncrease).performClick();
        box.findViewById(R.id.btnIncrease).performClick();
        assertEquals("9", text(box));
        // A third step would reach 13 but stops at 10, and the increase button is then disabled.
        box.findViewById(R.id.btnIncrease).performClick();
        assertEquals("10", text(box));
        assertFalse(box.findViewById(R.id.btnIncrease).isEnabled());
        // Three decrements from 10 go to 6, then 2, then clamp to 1, which enables increase again.
        box.findViewById(R.id.btnDecrease).performClick();
        box.findViewById(R.id.btnDecrease).performClick();
        box.findViewById(R.id.btnDecrease).performClick();
        assertEquals(1, box.getValue(), 0);
        assertTrue(box.findViewById(R.id.btnIncrease).isEnabled());

        EditText edit = box.findViewById(R.id.etValue);
        // Typed text is clamped as well: 50 becomes 10 in both the field and the value.
        edit.setText("50");
        assertEquals("10", text(box));
        assertEquals(10, box.getValue(), 0);
        // Text that does not parse shows a toast and keeps the value at 10.
        edit.setText("1.2.3");
        assertEquals("输入的数字不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(10, box.getValue(), 0);
        // 1-2 does not parse either, and the value stays at 10.
        edit.setText("1-2");
        assertEquals(10, box.getValue(), 0);
        // Once the field is cleared, an increase click shows 1, the minimum, rather than a step
        // from the earlier 10.
        edit.setText("");
        box.findViewById(R.id.btnIncrease).performClick();
        assertEquals("1", text(box));
    }

    @Test
    public void spinBoxFormatsByTypeAndClampedDecimals() {
        SpinBox box = new SpinBox(ctx);
        // In the default type, 3.7 shows as 3, truncated rather than rounded.
        box.setValue(3.7);
        assertEquals("3", text(box));
        box.setSpinType(SpinBox.DATATYPE.DOUBLE);
        // As a DOUBLE, 0 decimals still show one place, 1 and 2 cut 3.14159 to that many places,
        // and 12 is held to 9 places padded with zeros.
        String[] shown = {"3.1", "3.1", "3.14", "3.141590000"}; // decimals 0, 1, 2, 12
        int[] decimals = {0, 1, 2, 12};
        for (int i = 0; i < decimals.length; i++) {
            box.setDecimal(decimals[i]);
            box.setValue(3.14159);
            assertEquals(shown[i], text(box));
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void spinBoxUnderACommaLocaleOnADenseScreen() {
        // The default locale is restored in finally, so later tests do not run under Germany.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SpinBox box = new SpinBox(ctx, Robolectric.buildAttributeSet().addAttribute(R.attr.textSize, "20sp").build());
            box.setSpinType(SpinBox.DATATYPE.DOUBLE);
            box.setValue(2.5);
            // Under a locale that writes decimals with a comma, the box still shows and parses a
            // dot.
            assertEquals("2.5", text(box));
            assertEquals(2.5, box.getValue(), 0);
            // 20sp is scaled by the xxhdpi configuration's scaledDensity; the 0.5 px tolerance
            // allows for rounding.
            float px = 20 * ctx.getResources().getDisplayMetrics().scaledDensity;
            assertEquals(px, ((EditText) box.findViewById(R.id.etValue)).getTextSize(), 0.5);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void selectBoxKeepsItsSelectionInRange() {
        SelectBox box = new SelectBox(ctx);
        List<Integer> picked = new ArrayList<>();
        // With values 3, 6 and 9 in unit m, the first is selected from the start, so its button is
        // disabled.
        box.setListValue(Arrays.asList(3, 6, 9), "m");
        box.setOnSelectedListener(picked::add);
        ViewGroup buttons = box.findViewById(R.id.selectBox);
        assertFalse(buttons.getChildAt(0).isEnabled());
        // Tapping the third button reports index 2 to the listener, sets the value to 9, disables
        // that button and enables the first.
        buttons.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), picked);
        assertEquals(9, box.getValue(), 0);
        assertFalse(buttons.getChildAt(2).isEnabled());
        assertTrue(buttons.getChildAt(0).isEnabled());
        // Index 3 is past the end and is ignored, so selection 2 stays.
        box.setCurSelect(3);
        assertEquals(2, box.getCurrentSelected());
        // setValue returns the index of a listed value, 1 for 6, and -1 for 7 or 7.5, which leaves
        // the selection on 6.
        assertEquals(1, box.setValue(6));
        assertEquals(-1, box.setValue(7));
        assertEquals(-1, box.setValue(7.5f));
        assertEquals(1, box.getCurrentSelected());
        // Enabling the whole box still keeps the selected button disabled.
        box.setEnabled(true);
        assertFalse(buttons.getChildAt(1).isEnabled());
    }

    /** A ConfigView that keeps the messages its pages send. */
    static ConfigView host(Context ctx, List<Message> sent) {
        ConfigView config = new ConfigView(ctx);
        config.setEmitter(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the Looper recycles the original once
                // handleMessage returns.
                sent.add(Message.obtain(msg));
            }
        });
        return config;
    }

    /**
     * Taps the i-th button inside the SelectBox that has the given id on the page.
     */
    static void tap(View page, int box, int i) {
        ((ViewGroup) page.findViewById(box).findViewById(R.id.selectBox)).getChildAt(i).performClick();
    }

    /**
     * Builds a read setting for the sensor at the given layer and sub id, with the given ints
     * written into its chunk in order.
     */
    static SensorSetting setting(SensorId sid, int layer, int sub, int... values) {
        SensorSetting set = new SensorSetting();
        set.Sid.setId(sid);
        set.Cid.setId(SensorConfigId.MAKE_SCID(SensorConfigId.TYPE_READ, (byte) layer, (short) sub));
        for (int v : values) set.Chunk.write(v);
        return set;
    }

    /** A camera trigger page hosted as ConfigView hosts it, with the messages it sends. */
    static class Page {
        final List<Message> sent = new ArrayList<>();
        final CameraConfigView view;
        final SensorId sid = new SensorId(SensorId.SENSOR_BOARD, SensorId.BOARD_V2, (byte) 0);

        /**
         * minTime becomes the board's MinTimeInterval, and it is the number the page puts into its
         * lower-limit tip.
         */
        Page(Context ctx, float minTime) {
            view = new CameraConfigView(host(ctx, sent), ctx, null);
            view.setSensorId(sid);
            StaticPropertyBoard board = new StaticPropertyBoard();
            board.MinTimeInterval = minTime;
            SensorInfo info = new SensorInfo();
            info.Exstension.write(board);
            view.setSensorInfo(info);
            view.setComView(new CompletedView(ctx, Robolectric.buildAttributeSet().build()));
        }

        /** Applies a custom trigger time picked from the list. */
        Message applyCustom(int seconds) {
            // Earlier messages are cleared so that apply sees only the one this call produces.
            sent.clear();
            ((CheckBox) view.findViewById(R.id.cb_selfParam)).setChecked(true);
            Spinner list = view.findViewById(R.id.sbTrigValue1);
            for (int i = 0; i < list.getCount(); i++) {
                // Selects the entry equal to seconds; if none matches, the current selection
                // stays.
                if ((Integer) list.getItemAtPosition(i) == seconds) list.setSelection(i);
            }
            return apply();
        }

        Message apply() {
            view.findViewById(R.id.btn_apply).performClick();
            // Idling the main looper delivers the posted message to the emitter; apply then
            // requires exactly one message.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, sent.size());
            return sent.get(0);
        }
    }

    @Test
    public void cameraTriggerRejectsBadValuesWithATipAndSendsNothing() {
        // With a minimum of 6, 5 s is refused with a tip naming 6.0 s, and 225 s is refused with a
        // tip naming 99.0 s.
        Page page = new Page(ctx, 6);
        Message tip = page.applyCustom(5);
        assertEquals(8194, tip.what);
        assertEquals(ctx.getString(R.string.TriggerTimeisNotMoreThan) + " 6.0 s", tip.obj);
        tip = page.applyCustom(225);
        assertEquals(8194, tip.what);
        assertEquals(ctx.getString(R.string.TriggerTimeisNotLessThan) + " 99.0 s", tip.obj);
    }

    static CameraTrigger trigger(Message msg, SensorId sid) {
        // A setting message has code 139 and carries a SensorSetting for the page's sensor at
        // layer 4, sub id 0.
        assertEquals(139, msg.what);
        SensorSetting set = (SensorSetting) msg.obj;
        assertTrue(set.Sid.equal(sid));
        assertTrue(set.Cid.isSet());
        assertEquals(4, set.Cid.layer());
        assertEquals(0, set.Cid.subId());
        CameraTrigger dat = new CameraTrigger();
        set.Chunk.read(dat);
        return dat;
    }

    @Test
    public void cameraTriggerSendsTheAppliedValuesInItsChunk() {
        Page page = new Page(ctx, 1);
        ((RadioGroup) page.view.findViewById(R.id.selectRotPos)).check(R.id.btn180);
        // With 180 selected and a custom 10 s, the page sends Mode 1, a TimeInterval of 10 and no
        // distance.
        CameraTrigger dat = trigger(page.applyCustom(10), page.sid);
        assertEquals(1, dat.Mode);
        assertEquals(10, dat.TimeInterval, 0);
        assertEquals(0, dat.DistInterval, 0);

        ((RadioGroup) page.view.findViewById(R.id.selectRotPos)).check(R.id.btn360);
        ((CheckBox) page.view.findViewById(R.id.cb_selfParam)).setChecked(false);
        ((ViewGroup) page.view.findViewById(R.id.sb_timeTrig).findViewById(R.id.selectBox)).getChildAt(4).performClick();
        page.sent.clear();
        // Back on 360 without a custom value, the fifth button of the time box sends 15 with Mode
        // 0.
        dat = trigger(page.apply(), page.sid);
        assertEquals(0, dat.Mode);
        assertEquals(15, dat.TimeInterval, 0);
    }

    @Test
    public void cameraTriggerAppliesTheDistanceAndNeedsASpinnerItem() {
        Page page = new Page(ctx, 1);
        // The second trigger-mode button plus the third distance button sends a DistInterval of 9.
        tap(page.view, R.id.sb_trigMode, 1);
        tap(page.view, R.id.sb_distTrig, 2);
        assertEquals(9, trigger(page.apply(), page.sid).DistInterval, 0);
        ((CheckBox) page.view.findViewById(R.id.cb_selfParam)).setChecked(true);
        ((EditText) page.view.findViewById(R.id.etValue)).setText("12");
        page.sent.clear();
        // A custom distance of 12 replaces the list value and sends a time of 0.
        CameraTrigger dat = trigger(page.apply(), page.sid);
        assertEquals(12, dat.DistInterval, 0);
        assertEquals(0, dat.TimeInterval, 0);

        // A loaded trigger whose time the spinner does not list leaves no custom item, so apply
        // sends the SelfDefineConfigNull tip instead of a setting.
        SensorSetting set = setting(page.sid, 4, 0);
        set.Chunk.write(new CameraTrigger()); // 3 s, which the spinner does not list
        page.view.setSensorParam(set);
        page.sent.clear();
        assertEquals(ctx.getString(R.string.SelfDefineConfigNull), page.apply().obj);
    }

    @Test
    public void scannerPagesCancelToWhatWasApplied() {
        List<Message> sent = new ArrayList<>();
        ConfigView config = host(ctx, sent);
        SensorId sid = new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_ILSP, (byte) 0);
        MmsStatus status = new MmsStatus();
        status.SensorStatusMap.put(sid, new SensorStatus());
        // The status names the sensor before any page for it exists.
        config.setSensorStatus(status); // no page for it yet

        iLspConfigView ilsp = new iLspConfigView(config, ctx, null);
        ilsp.setSensorId(sid);
        ilsp.setIgnore(false);
        // The parameters hold 50, 100 and 220 at layer 5, sub 1; the speed range holds 50 and 100
        // at sub 0.
        ilsp.setSensorParam(setting(sid, 5, 1, 50, 100, 220));
        ilsp.setIlspGetRpsRange(setting(sid, 5, 0, 50, 100));
        CheckBox enable = ilsp.findViewById(R.id.cbEnable);
        // Toggling enable and then cancelling restores the checked state from the loaded
        // parameters.
        enable.performClick();
        ilsp.findViewById(R.id.btn_cancel).performClick();
        assertTrue(enable.isChecked());
        tap(ilsp, R.id.sb_frequency, 1);
        ((CheckBox) ilsp.findViewById(R.id.cb_selfParam)).setChecked(true);
        ((EditText) ilsp.findViewById(R.id.sbRotaion).findViewById(R.id.etValue)).setText("40");
        // After applying frequency index 1 with a custom rotation of 40, cancel returns to the
        // applied frequency, 100.
        ilsp.findViewById(R.id.btn_apply).performClick();
        ilsp.findViewById(R.id.btn_cancel).performClick();
        assertEquals(100, ((SelectBox) ilsp.findViewById(R.id.sb_frequency)).getValue(), 0);

        MiniVUX_1UAV mini = new MiniVUX_1UAV(config, ctx, null);
        // On MiniVUX, an increase followed by cancel leaves the info text ending in 10line/sec.
        mini.findViewById(R.id.btnIncrease).performClick();
        mini.findViewById(R.id.btn_cancel).performClick();
        assertTrue(((TextView) mini.findViewById(R.id.tv_infos)).getText().toString().endsWith(": 10line/sec"));
    }

    @Test
    public void pandarSendsItsSpeedThenItsIpAndCancelsToTheSentSpeed() {
        List<Message> sent = new ArrayList<>();
        Pandar16_View pandar = new Pandar16_View(host(ctx, sent), ctx, null);
        pandar.setSensorId(new SensorId(SensorId.SENSOR_SCANNER, SensorId.SCANNER_Pandar16, (byte) 0));
        ((TextView) pandar.findViewById(R.id.IP_ADDR)).setText("192.168.1.201");
        // Selecting program index 1 and applying sends one setting whose chunk reads 10, then the
        // IP text, and then nothing more.
        tap(pandar, R.id.program, 1);
        pandar.findViewById(R.id.btn_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SensorSetting set = (SensorSetting) sent.get(0).obj;
        assertEquals(10, set.Chunk.read(0));
        assertEquals("192.168.1.201", new String(set.Chunk.read(new byte[0])));
        assertEquals(0, set.Chunk.size());
        // Picking index 0 and then cancelling returns the selection to the sent index, 1.
        tap(pandar, R.id.program, 0);
        pandar.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, ((SelectBox) pandar.findViewById(R.id.program)).getCurrentSelected());
    }
}
