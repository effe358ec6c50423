package com.lorvavik.jx.libmiddle.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's one event bus (Otto): screens register for @Subscribe events; a post from a worker thread is handed
 * to the main thread, where Otto delivers.
 */
public class AppBus extends Bus {

    private static volatile AppBus instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppBus getInstance() {
        if (instance == null) {
            synchronized (AppBus.class) {
                if (instance == null) {
                    instance = new AppBus();
                }
            }
        }
        return instance;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppBus.super.post(event);
                }
            });
        }
    }
}
