/*
 * Robolectric tests of two core helpers: the singleton Logger writing to files under a chosen
 * folder, and JTimer posting a message to a handler on the main looper. Time is advanced by idling
 * the paused main looper, so the timer checks are exact to the millisecond without real waiting.
 */
package com.example.administrator.mms_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.administrator.mms_core.debug.JTimer;
import com.example.administrator.mms_core.debug.LogMessage;
import com.example.administrator.mms_core.debug.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Runs every task that falls due on the main looper within the next ms milliseconds of
     * simulated clock time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void loggerStartedOnAFolderWritesEachLineToItsFile() throws Exception {
        File dir = Files.createTempDirectory("logger").toFile();
        Logger.getInstance().startLogger(dir.getPath());
        Logger.getInstance().log("scan started\n", LogMessage.INFOLEVEL.WARNING);
        // The logger writes into a log subfolder of the given path, and one line must produce
        // exactly one file there.
        File[] logs = new File(dir, "log").listFiles();
        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        // Only the tail is checked: the level letter W, a closing bracket and the message text.
        assertTrue(text, text.endsWith("W] scan started\n"));
    }

    @Test
    public void jTimerNotifiesAfterItsTimeStaysSilentWhenDeactivatedAndWorksAgain() {
        List<Integer> got = new ArrayList<>();
        JTimer timer = new JTimer(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        });
        timer.reactivate(3);
        // One millisecond short of three seconds nothing has arrived; the next millisecond
        // delivers 0x2000 once, and the timer reports it is no longer running.
        idle(2999);
        assertTrue(got.isEmpty());
        idle(1);
        assertEquals(Arrays.asList(0x2000), got);
        assertFalse(timer.isRunning());

        timer.reactivate(2);
        idle(1000);
        // Deactivating halfway through a two-second run must drop the pending message, even well
        // past the time it would have fired.
        timer.deactivate();
        idle(5000);
        assertEquals(1, got.size());
        assertFalse(timer.isRunning());

        // Reactivating after deactivate restarts the timer: it runs at once and fires again after
        // one second.
        timer.reactivate(1);
        assertTrue(timer.isRunning());
        idle(1000);
        assertEquals(Arrays.asList(0x2000, 0x2000), got);
    }
}
