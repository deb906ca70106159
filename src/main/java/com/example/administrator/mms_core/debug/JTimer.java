package com.example.administrator.mms_core.debug;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.administrator.mms_core.signals.Signal;

public class JTimer extends Thread{
    private int _timer;

    private int _elapsed;

    private boolean _isRunning;

    private Handler _handler;
    private Handler _notisfier;
    private Runnable _runnable;
    private boolean _stopped;

    public boolean isRunning() {
        return _isRunning;
    }

    /**
     * Counts whole seconds on the creating thread's looper and sends message what Signal.TIMER to
     * the notifier once the count reaches the target.
     */
    public JTimer(Handler notisfier)
    {
        _timer = 1;
        _elapsed = 0;
        _isRunning = false;
        _stopped = false;
        _notisfier = notisfier;
        // Bound to the looper of the constructing thread, so ticks run there rather than on this
        // thread's own looper.
        _handler = new Handler();
        _runnable = new Runnable() {
            @Override
            public void run() {
                _elapsed++;
                // With a target of 3, ticks at 1s and 2s repost and the tick at 3s notifies; a
                // count at or past the target (a target of 0 or less) ends the chain too.
                if(_elapsed >= _timer)
                {
                    if(_notisfier != null)
                    {
                        // A deactivated timer stops silently without notifying.
                        if(_stopped == false)
                        {
                            Message msg = new Message();
                            msg.what = Signal.TIMER;
                            _notisfier.sendMessage(msg);
                            _isRunning = false;
                        }
                    }
                }
                else
                {
                    _handler.postDelayed(this, 1000);
                }
            }
        };
    }

    public void activate()
    {
        // Ignored while running, so a second call cannot queue a parallel tick chain.
        if(_isRunning)
            return;
        _stopped = false;
        _isRunning = true;
        _handler.postDelayed(_runnable, 1000);
    }

    /**
     * Resets the target and count before starting; if already running the new target applies to
     * the existing chain.
     */
    public void reactivate(int time)
    {
        _timer = time;
        _elapsed = 0;
        activate();
    }

    public void deactivate()
    {
        _stopped = true;
        // The pending tick is removed and the timer no longer runs, so activate() starts it again.
        _handler.removeCallbacks(_runnable);
        _isRunning = false;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        Looper.loop();
    }
}
