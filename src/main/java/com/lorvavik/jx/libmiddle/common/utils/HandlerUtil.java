package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread for posts and delayed posts from anywhere.
 */
public class HandlerUtil {

    private static volatile Handler handler;

    public static Handler getInstance(Context context) {
        if (handler == null) {
            synchronized (HandlerUtil.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
