package com.example.administrator.tls360control;

import static com.example.administrator.tls360control.LoginActivityTest.waitFor;

import com.example.administrator.stubs.MmsDevice;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import org.junit.rules.ExternalResource;

/** Runs the stand-in device on its port for a test, and afterwards waits for the app's link to drop. */
public class StandInDevice extends ExternalResource {
    public MmsDevice device;

    @Override
    protected void before() throws Throwable {
        // Each test gets a fresh MmsDevice on its fixed port.
        device = new MmsDevice(MmsDevice.PORT);
        device.start();
    }

    @Override
    protected void after() {
        // Waiting for the helper's link to drop keeps the next test's connect from meeting a link
        // left open by this one.
        device.stop();
        try {
            waitFor(() -> !MmsControlHelper.getInstance().isRpcConnected(), 15000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
