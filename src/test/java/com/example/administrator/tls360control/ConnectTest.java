/*
 * Exercises the login screen's connect button against the MmsDevice on loopback. On success the
 * main activity starts with the device's warnings in SERVICE_MESSAGE and the login screen
 * finishes. Two handshake faults set on the device must both end in the shared failure path:
 * controls re-enabled, a failure toast and no new activity. A last test skips the UI: it runs
 * RpcProxy against a hand-made socket peer that refuses the connect, and checks that the proxy
 * closes the link.
 */
package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.mms_rpc.LadybugPacketTest;
import com.example.administrator.mms_rpc.MmsPacketTest;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RpRpcConnect;
import com.example.administrator.mms_rpc.common.packet.mms.rpc_packet_def.RqQueryInfo;
import com.example.administrator.mms_rpc.proxy.mms.RpcProxy;
import com.example.administrator.mms_rpc.proxy.mms.types.MmsResult;
import com.example.administrator.stubs.MmsDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.FutureTask;

/** The connect job against the stand-in device on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    @Rule
    public final StandInDevice standIn = new StandInDevice();
    MmsDevice device;

    @Before
    public void startDevice() {
        device = standIn.device;
    }

    /** Types 127.0.0.1 on the login screen and taps connect. */
    static LoginActivity connect() {
        // Shared by the tests here and returned so each test can observe the same LoginActivity.
        LoginActivity a = LoginActivityTest.start();
        ((EditText) a.findViewById(R.id.et_loginIp)).setText("127.0.0.1");
        a.findViewById(R.id.btn_loginConnect).performClick();
        return a;
    }

    @Test
    public void connectOpensTheMainScreenWithTheDevicesWarnings() throws Exception {
        // An ignored VLP16 makes the handshake report an "is ignored" warning, which must reach
        // the intent extra.
        device.setIgnored(MmsDevice.VLP16);
        LoginActivity a = connect();
        // peekNextStartedActivity polls without consuming the intent; getNextStartedActivity then
        // takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 15000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AndroidClientActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("SERVICE_MESSAGE").contains("is ignored"));
        // After a successful handshake the device is back in its IDLE state.
        assertEquals(MmsDevice.IDLE, device.state);
        assertTrue(a.isFinishing());
    }

    static void assertFailurePath(LoginActivity a) throws Exception {
        // Re-enabling the connect button marks the end of a failed attempt, so it is awaited for
        // up to 30 seconds before the toast and the absence of a started activity are checked.
        waitFor(() -> a.findViewById(R.id.btn_loginConnect).isEnabled(), 30000);
        assertTrue(a.findViewById(R.id.et_loginIp).isEnabled());
        assertEquals(a.getString(R.string.ConnectedFailedInfo), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refusedHandshakeGivesTheFailurePath() throws Exception {
        // The device refuses at the first request.
        device.refuseHandshake = true;
        assertFailurePath(connect());
    }

    @Test
    public void failingHandshakeStepGivesTheFailurePath() throws Exception {
        // Here the connect itself succeeds and the RqQueryInfo step fails later in the handshake.
        device.failStep = RqQueryInfo._PACKET_ID_;
        assertFailurePath(connect());
    }

    @Test
    public void aRefusedHandshakeClosesTheLink() throws Exception {
        // Port 0 lets the system pick a free port; the server accepts at most one pending
        // connection on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            FutureTask<Socket> peer = new FutureTask<>(() -> {
                Socket s = server.accept();
                // The connect request is consumed but not parsed.
                s.getInputStream().read(new byte[256]); // RqRpcConnect
                RpRpcConnect rp = new RpRpcConnect();
                // Any non-OK result code here must make startProxy fail.
                rp.Head.Result = 52;
                s.getOutputStream().write(MmsPacketTest.frame(rp));
                return s;
            });
            new Thread(peer).start();
            // startProxy runs on this thread while the FutureTask thread plays the peer.
            assertNotEquals(MmsResult.MMS_RES_OK, new RpcProxy().startProxy("127.0.0.1", server.getLocalPort(), (byte) 1));
            try (Socket s = peer.get()) {
                // The accepted socket is checked for the proxy having closed its end.
                LadybugPacketTest.assertClosedByPeer(s);
            }
        }
    }
}
