/*
 * Tests the camera panel (LadybugControl) on the main screen, using an MmsDevice from the
 * StandInDevice rule and a LadybugCamera listening on two local ports. Before each test, the main
 * screen is opened through MainScreenTest.openMain, switched to the Camera tab, and the panel's
 * address field is set to 127.0.0.1. After each test, the panel's proxy is dropped and the camera
 * is stopped. Each test clicks the panel or main-screen buttons and then polls views or device
 * fields with waitFor, which runs the main looper in real time so callbacks posted from worker
 * threads reach the views.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.byText;
import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.stubs.LadybugCamera;
import com.example.administrator.stubs.MmsDevice;
import com.example.administrator.tls360control.sensors_conrol.LadybugControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/** The Ladybug camera panel, through the Camera tab against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LadybugTest {
    @Rule
    public final StandInDevice standIn = new StandInDevice();
    MmsDevice device;
    LadybugCamera camera;
    AndroidClientActivity main;
    LadybugControl ld;

    @Before
    public void openCamera() throws Exception {
        device = standIn.device;
        // Sets the device's starting time to 1. MainScreenTest shows this as a "Please wait 1s"
        // countdown, so the READY wait in the scan test ends well inside its limit.
        device.time4Starting = 1;
        // The camera is stopped in @After, and the reconnect test builds a second camera on the
        // same two ports.
        camera = new LadybugCamera(6801, 6802);
        camera.start();
        main = MainScreenTest.openMain(device);
        main.findViewById(R.id.tab_camera).performClick();
        ld = main.findViewById(R.id.ladybugControl);
        ((EditText) ld.findViewById(R.id.ld_ip)).setText("127.0.0.1");
    }

    @After
    public void stopCamera() {
        // The panel's proxy is disconnected before the camera it talks to is stopped.
        ld.proxyDisconnect();
        camera.stop();
    }

    /**
     * Clicks the connect button and polls isConnected for up to 15 s. If the deadline passes,
     * waitFor fails with "timed out".
     */
    void connect() throws Exception {
        ld.findViewById(R.id.ld_btnConnect).performClick();
        waitFor(ld::isConnected, 15000);
    }

    /**
     * Tests compare Drawable references, so a newly shown frame shows up as a different object
     * from the one saved earlier.
     */
    Drawable image() {
        return ((ImageView) ld.findViewById(R.id.ladybugImage)).getDrawable();
    }

    @Test
    public void connectShowsTheLiveImageStateAndFreeDisk() throws Exception {
        Drawable placeholder = image();
        // The first wait proves a frame replaced the placeholder. The second proves a later frame
        // replaced that one, so the image keeps updating.
        connect();
        waitFor(() -> image() != placeholder, 10000);
        Drawable frame = image();
        waitFor(() -> image() != frame, 10000);
        waitFor(() -> ((TextView) ld.findViewById(R.id.freeDisk)).getText().toString().endsWith("GB"), 10000);
        assertTrue(((TextView) ld.findViewById(R.id.ld_state)).getText().length() > 0);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.ldConnectSuccess)));
        // The same ladybugImage id is looked up inside secondImage. Its drawable turning non-null
        // shows that frames reach that second view as well.
        ImageView second = main.findViewById(R.id.secondImage).findViewById(R.id.ladybugImage);
        waitFor(() -> second.getDrawable() != null, 10000);
    }

    @Test
    public void scanStartAndStopRecordOnTheCamera() throws Exception {
        connect();
        main.findViewById(R.id.btn_startPos).performClick();
        waitFor(() -> device.state == MmsDevice.RECORDING_POS, 15000);
        ((EditText) main.findViewById(R.id.et_project)).setText("Road_9");
        main.findViewById(R.id.btn_startRot).performClick();
        waitFor(() -> device.state == MmsDevice.READY, 15000);
        main.findViewById(R.id.btn_startScan).performClick();
        waitFor(() -> camera.isRecording() && "Road_9".equals(camera.getProjectName()), 15000);
        TextView count = main.findViewById(R.id.secondImage).findViewById(R.id.imageCnt);
        // The empty check comes before parseInt, so the blank counter shown before the first count
        // does not throw NumberFormatException.
        waitFor(() -> !count.getText().toString().isEmpty() && Integer.parseInt(count.getText().toString()) > 0, 15000);
        main.findViewById(R.id.btn_stopScan).performClick();
        waitFor(() -> !camera.isRecording(), 15000);
    }

    @Test
    public void enableBoxSendsItsSettingToTheDevice() throws Exception {
        // The box only becomes checked once the panel has state to show. Clicking it unchecks it,
        // and the device must then report the CAMERA sensor as ignored.
        CheckBox enable = ld.findViewById(R.id.cbEnable);
        waitFor(enable::isChecked, 10000);
        enable.performClick();
        waitFor(() -> device.isIgnored(MmsDevice.CAMERA), 15000);
    }

    @Test
    public void anInterruptedHandshakeAndLateMessagesLeaveThePanelWhole() throws Exception {
        connect();
        // A one-element array carries the worker's exception out of the lambda, because the lambda
        // can only capture effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            // The worker sets its own interrupt flag before calling connect, so any blocking step
            // inside ld.connect runs with the interrupt pending.
            Thread.currentThread().interrupt();
            try {
                ld.connect();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        worker.start();
        worker.join();
        // connect must return without throwing even when interrupted, and the panel must end up
        // disconnected rather than left half-open.
        assertNull(thrown[0]);
        waitFor(() -> !ld.isConnected(), 10000);

        // Reflection reads the panel's private handler and then that handler's WeakReference to
        // the panel. Clearing the reference makes the handler see its panel as gone.
        Field recv = LadybugControl.class.getDeclaredField("_recviever");
        recv.setAccessible(true);
        Handler h = (Handler) recv.get(ld);
        Field lc = h.getClass().getDeclaredField("_lc");
        lc.setAccessible(true);
        ((WeakReference<?>) lc.get(h)).clear();    // the panel was collected
        // The message is delivered straight to handleMessage. The test passes only if this returns
        // normally while the reference is empty.
        h.handleMessage(Message.obtain(h, 4111));
    }

    @Test
    public void reconnectAfterAFailedConnectThenDisconnect() throws Exception {
        // Stopping the camera before the first click makes the connect fail. The test then waits
        // for the failure toast and for the button to be enabled again.
        camera.stop();
        ld.findViewById(R.id.ld_btnConnect).performClick();
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.ldConnectFailed)), 15000);
        waitFor(() -> ld.findViewById(R.id.ld_btnConnect).isEnabled(), 5000);
        camera = new LadybugCamera(6801, 6802);
        camera.start();
        Drawable placeholder = image();
        connect();
        waitFor(() -> image() != placeholder, 10000);

        // Clicking the button while connected opens a confirm dialog. Pressing OK disconnects the
        // panel, and the button's text returns to the connect string.
        ld.findViewById(R.id.ld_btnConnect).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        byText(tips.getWindow().getDecorView(), main.getString(R.string.OK)).performClick();
        waitFor(() -> !ld.isConnected(), 10000);
        assertEquals(main.getString(R.string.connect), ((TextView) ld.findViewById(R.id.ld_btnConnect)).getText().toString());
    }
}
