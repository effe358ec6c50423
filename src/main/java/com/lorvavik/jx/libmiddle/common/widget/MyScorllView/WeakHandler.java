package com.lorvavik.jx.libmiddle.common.widget.MyScorllView;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler for the pager's timed page turns; removeCallbacks stops a pending turn.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
