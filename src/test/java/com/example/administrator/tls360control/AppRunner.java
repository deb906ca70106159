package com.example.administrator.tls360control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The app's start here: runs the manifest's launcher activity in Robolectric and acts on the
 * screen from a script (-Dscript=FILE, one command a line):
 * type ID TEXT | tap ID-or-TEXT | press ID-or-TEXT | back | wait MS | print | shot FILE.png
 * (two taps in a row on one view are a double tap)
 * Run with: mvn -q test -Dtest=AppRunner -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppRunner {
    /** A pager's page change takes up to 600 ms. */
    private static final long SETTLE_MS = 600;
    private Activity _activity;
    private Bitmap _frame;

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The activity comes from the manifest's launcher entry, so the runner starts whatever the
        // app declares there.
        _activity = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        String script = System.getProperty("script");
        // Without a script file, commands come from standard input.
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // A limit of 3 keeps the text after the id whole in w[2], spaces included.
            String[] w = line.split(" ", 3);
            switch (w[0]) {
                // A type command with no text empties the field.
                case "type": ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                // The substring skips the command word, so a view text with spaces still matches.
                // Only touches are followed by settle.
                case "tap": tap(find(line.substring(4).trim())); settle(); break;
                case "press": press(find(line.substring(6).trim())); settle(); break;
                case "back": _activity.onBackPressed(); break;
                case "wait": idle(Long.parseLong(w[1])); break;
                case "print": print(); break;
                case "shot": shot(w[1]); break;
                default: System.out.println("unknown command: " + w[0]);
            }
            // Every command ends with one looper pass and a drawn frame.
            idle(0);
        }
    }

    /** As a touch does, a tap goes to the view or its nearest clickable parent. */
    private void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // When no parent is clickable, the topmost view gets the click.
        v.performClick();
    }

    /** A long press goes to the view or its nearest long-clickable parent. */
    private void press(View v) {
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
    }

    /** Real time passes while the main looper runs what is posted, delayed work included. */
    private void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // This is a do-while, so idle(0) still runs one pass.
        do {
            // Each pass moves the looper clock 50 ms, about as much as real time moves below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame();
            // Thread.sleep rejects a negative time, so this is never negative; the last pass
            // sleeps only what is left.
            Thread.sleep(Math.min(50, Math.max(0, end - System.currentTimeMillis())));
            // A started activity is picked up after each pass, so later commands act on it.
            follow();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * After a touch, time passes only while a pager on screen slides between pages, so two taps
     * in a row still land in one double-tap window.
     */
    private void settle() throws InterruptedException {
        // The time limit keeps a pager that never comes to rest from stopping the script.
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (sliding(_activity.getWindow().getDecorView()) && System.currentTimeMillis() < end) idle(0);
    }

    private boolean sliding(View v) {
        if (!v.isShown()) return false;
        if (v instanceof ViewPager) {
            ViewPager p = (ViewPager) v;
            // A pager at rest scrolls to its item times (width plus margin). For example, item 2
            // with width 1280 and margin 0 gives 2560.
            if (p.getScrollX() != p.getCurrentItem() * (p.getWidth() + p.getPageMargin())) return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (sliding(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** When the current activity starts another, the runner goes on with the new one. */
    private void follow() {
        // getNextStartedActivity removes the intent it returns, so each start is followed once.
        // One with no component is dropped.
        Intent next = shadowOf(_activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            try {
                _activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            System.out.println("now on " + _activity.getClass().getSimpleName());
        }
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so it counts only while showing.
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * A view the user sees (shown and inside the screen, so not a pager page beside the current
     * one) by id name (the app's or android's), else by its text; the open dialog first.
     */
    private View find(String name) {
        Dialog d = dialog();
        // The dialog is searched first, so its views win over same-named ones behind it.
        for (View root : d != null ? new View[]{d.getWindow().getDecorView(), _activity.getWindow().getDecorView()}
                : new View[]{_activity.getWindow().getDecorView()}) {
            for (String pkg : new String[]{_activity.getPackageName(), "android"}) {
                // getIdentifier gives 0 when the package has no such id; the text is tried after
                // both packages.
                int id = _activity.getResources().getIdentifier(name, "id", pkg);
                View v = id != 0 ? seen(root, id, null) : null;
                if (v != null) return v;
            }
            View v = seen(root, 0, name);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name);
    }

    /** The first view on screen with the id, or (id 0) with the text. */
    private View seen(View v, int id, String text) {
        // A hidden or fully off-screen view is skipped together with all its children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        // The text must match exactly, case included.
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = seen(((ViewGroup) v).getChildAt(i), id, text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private void print() {
        System.out.println("screen " + _activity.getClass().getSimpleName() + ":");
        texts(_activity.getWindow().getDecorView());
        Dialog d = dialog();
        if (d != null) {
            System.out.println("dialog:");
            texts(d.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without an id (NO_ID is -1) print without a name.
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
            System.out.println("  " + id + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Draws the screen as a device does each frame (Robolectric draws none), which also moves
     * scroll animations such as a pager's page change.
     */
    private Bitmap frame() {
        View root = _activity.getWindow().getDecorView();
        // Before layout the size is 0, which createBitmap rejects, so the last frame is kept.
        if (root.getWidth() == 0 || root.getHeight() == 0) return _frame;
        // The bitmap is reused until the window size changes.
        if (_frame == null || _frame.getWidth() != root.getWidth() || _frame.getHeight() != root.getHeight()) {
            _frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(_frame);
        root.draw(c);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // The dialog is drawn centred. A 600 by 400 dialog on a 1280 by 800 screen starts at
            // 340, 200.
            c.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        return _frame;
    }

    private void shot(String file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
