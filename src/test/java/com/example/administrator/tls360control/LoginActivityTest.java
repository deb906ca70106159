package com.example.administrator.tls360control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Runs the main looper in real time until the condition holds. */
    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // The deadline is in wall-clock time. The condition is checked first, so a condition that
        // is already true returns without running the looper at all.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the paused main looper's clock on 50 ms, running any tasks due by
            // then, including delayed ones. The real sleep lets background threads make progress.
            // A 15000 ms limit therefore allows at most about 150 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Searches depth-first, checking the view itself before its children in child order, and
     * returns the first match or null. contentEquals compares against the CharSequence, so styled
     * text also matches.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    static LoginActivity start() {
        // setup() runs the create, start and resume steps, so the returned activity is already
        // showing.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void startsWithTheSavedAddress() throws Exception {
        // The settings file is written to the app's files directory before the activity starts.
        // Its IP line is what must appear in et_loginIp.
        File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "settings.properties");
        try (FileWriter w = new FileWriter(settings)) {
            w.write("IP=10.1.2.3\n");
        }
        LoginActivity a = start();
        assertEquals("10.1.2.3", ((EditText) a.findViewById(R.id.et_loginIp)).getText().toString());
    }

    @Test
    public void invalidAddressShowsToastAndSendsNothing() {
        LoginActivity a = start();
        // The static IP is saved beforehand. After the rejected input, it must be unchanged and
        // the helper's receiver must hold no message with code 1.
        String before = MmsControlHelper.IP;
        ((EditText) a.findViewById(R.id.et_loginIp)).setText("300.1.1.1");
        Button connect = a.findViewById(R.id.btn_loginConnect);
        connect.performClick();
        assertEquals(str(R.string.invalidIp), ShadowToast.getTextOfLatestToast());
        assertTrue(connect.isEnabled());
        assertEquals(before, MmsControlHelper.IP);
        assertFalse(MmsControlHelper.getInstance().getRecvier().hasMessages(1));
    }

    @Test
    public void failedConnectBringsTheControlsBack() throws Exception {
        LoginActivity a = start();
        EditText ip = a.findViewById(R.id.et_loginIp);
        ip.setText("127.0.0.1");
        Button connect = a.findViewById(R.id.btn_loginConnect);
        connect.performClick();
        // While the connect is in progress, the button and the address field are disabled and the
        // waiting icon is visible. Once the connect fails, each of these is restored and the
        // failure toast is shown.
        assertFalse(connect.isEnabled());
        assertFalse(ip.isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_waiting).getVisibility());
        waitFor(connect::isEnabled, 10000);
        assertTrue(ip.isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_waiting).getVisibility());
        assertEquals(str(R.string.ConnectedFailedInfo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitDialogAndCancelClosesIt() {
        LoginActivity a = start();
        // Back opens the exit dialog. Pressing cancel must close it without finishing the
        // activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(byText(d.getWindow().getDecorView(), str(R.string.ExitProgram)) != null);
        byText(d.getWindow().getDecorView(), str(R.string.cancel)).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aHelperMessageAfterTheScreenIsGoneIsDropped() {
        // The handler is built around a live activity, and then its weak reference is cleared.
        // Message 15 must then be dropped without throwing.
        LoginActivity.MyHanler h = new LoginActivity.MyHanler(start());
        h._reference.clear();
        h.handleMessage(Message.obtain(h, 15));
    }

    @Test
    public void offlineMapButtonOpensItsDialog() {
        LoginActivity a = start();
        // The dialog is found by the FormatMessage text it shows.
        a.findViewById(R.id.btn_offlineMap).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(byText(d.getWindow().getDecorView(), str(R.string.FormatMessage)) != null);
    }
}
