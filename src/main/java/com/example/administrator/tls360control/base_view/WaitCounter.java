/*
 * A countdown loading dialog that cannot be cancelled by the user and closes itself once the given
 * number of seconds has passed. start stores the wait, resets the elapsed count, writes the first
 * text and posts a Runnable on a Handler one second later. Each tick raises the elapsed count and
 * either rewrites the remaining time and posts itself again, or clears the busy flag and
 * dismisses. stop does not close the dialog itself; it only moves the elapsed count to the limit,
 * so the next tick closes it.
 */
package com.example.administrator.tls360control.base_view;

import android.content.Context;
import android.os.Handler;

import com.example.administrator.tls360control.R;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.Locale;

public class WaitCounter extends ShapeLoadingDialog {
    private Context _context;
    private Handler _handler;
    private Runnable _runnable;
    private int _waitSec = 0;
    private int _elapsed = 0;
    private boolean _isBusy = false;

    public WaitCounter(Context context) {
        super(context);
        _context = context;
        _handler = new Handler();
        _runnable = new Runnable() {
            @Override
            public void run() {
                _elapsed++;
                // Uses >= so a stop() that already set the count to the limit also closes the
                // dialog; with waitsec 3 the ticks show 2s, then 1s, then close at three seconds.
                if (_elapsed >= _waitSec) {
                    _isBusy = false;
                    dismiss();
                    // Here this is the Runnable, so notify wakes one thread, if any, waiting on
                    // the Runnable's monitor.
                    synchronized (this) {
                        notify();
                    }
                } else {
                    updata();
                    _handler.postDelayed(_runnable, 1000);
                }
            }
        };
        getDialog().setCancelable(false);
    }

    public void start(String title, int waitsec) {
        // A call made while a countdown runs is ignored completely, including its title.
        if (_isBusy) return;
        _isBusy = true;
        _waitSec = waitsec;
        _elapsed = 0;
        updata();
        _handler.postDelayed(_runnable, 1000);
        getDialog().setTitle(title);
    }

    public void stop() {
        _elapsed = _waitSec;
    }

    private void updata() {
        int remainder = _waitSec - _elapsed;
        String info = _context.getResources().getString(R.string.pleaseWait);
        // Only reached from start with a negative wait, since ticks redraw only while elapsed is
        // below the wait.
        if (remainder < 0) {
            info = info + "--:--";
        } else if (remainder < 60) {
            info = info + remainder + "s";
        } else {
            // For 60 s or more the text is shown as mm:ss, e.g. 125 s becomes "02:05" and an hour
            // or more counts on in minutes, e.g. 3725 s becomes "62:05".
            info = info + String.format(Locale.US, "%02d:%02d", remainder / 60, remainder % 60);
        }
        setLoadingText(info);
    }
}
