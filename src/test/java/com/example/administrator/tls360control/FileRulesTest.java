/*
 * Tests two UI rules without a device. FileIconView turns raw taps into single and double clicks,
 * and PopWindowCenter's previous and next buttons stop at the ends of its image list. idle
 * advances the main looper's clock, so delayed callbacks fire at exact, repeatable times.
 * MmsControlHelper is a single shared instance, so releaseHelper clears its emitter after every
 * test.
 */
package com.example.administrator.tls360control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.example.administrator.mms_rpc.common.data.mms.mms.dt_mms_query.MmsFileManger;
import com.example.administrator.tls360control.sensors_conrol.MmsControlHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The file browser's tap decision and the image viewer's bounds. */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @After
    public void releaseHelper() {
        MmsControlHelper.getInstance().setEmitter(null);
    }

    @Test
    public void oneTapIsAOneClickAfterTheDelayAndTwoQuickTapsADoubleClick() {
        List<String> calls = new ArrayList<>();
        FileIconView icon = new FileIconView(ctx, new FileIconView.DoubleClickCallback() {
            @Override
            public void oneClick(View view) {
                calls.add("one");
            }

            @Override
            public void doubleClick(View view) {
                calls.add("double");
            }
        });
        icon.doubleClickListener();
        // A lone tap fires oneClick at 300 ms, not at 299.
        idle(299);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(Arrays.asList("one"), calls);

        icon.doubleClickListener();
        // A second tap 150 ms after the first gives one doubleClick and no oneClick.
        idle(150);
        icon.doubleClickListener();
        idle(1000);
        assertEquals(Arrays.asList("one", "double"), calls);

        icon.doubleClickListener();
        icon.doubleClickListener();
        icon.doubleClickListener();
        // Three quick taps in a row give no callback at all. A later lone tap still gives oneClick
        // at 300 ms.
        idle(1000);
        assertEquals(Arrays.asList("one", "double"), calls);
        icon.doubleClickListener();
        idle(300);
        assertEquals(Arrays.asList("one", "double", "one"), calls);
    }

    @Test
    public void previousAndNextStopAtTheEndsOfTheImageList() {
        // Each image the viewer asks for reaches the helper, which answers 15 (not connected).
        List<Integer> asked = new ArrayList<>();
        // Records each message's what as the helper's answer to an image request.
        MmsControlHelper.getInstance().setEmitter(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                asked.add(msg.what);
            }
        });
        PopWindowCenter pop = new PopWindowCenter(ctx);
        MmsFileManger list = new MmsFileManger();
        for (String p : new String[]{"/d/a.jpg", "/d/b.jpg", "/d/c.jpg"}) list.FileList.add(p.getBytes());
        // The viewer starts at the first of the three paths.
        pop.setPath("/d/a.jpg");
        pop.setData(list);
        View prev = pop.findViewById(R.id.previmage), next = pop.findViewById(R.id.nextimage);
        int[] clicks = {0, 1, 1, 1, 0, 0, 0}; // 0 previous, 1 next
        // Trace: previous at a gives 0 requests; next, next gives 1 and 2 (b, c); next at c stays
        // 2; previous, previous gives 3 and 4 (b, a); previous at a stays 4.
        int[] expected = {0, 1, 2, 2, 3, 4, 4};
        for (int i = 0; i < clicks.length; i++) {
            (clicks[i] == 0 ? prev : next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("after click " + i, expected[i], asked.size());
        }
        assertTrue(asked.stream().allMatch(what -> what == 15));
    }
}
