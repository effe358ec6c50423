package com.lorvavik.jx.libmiddle.common.utils;

/**
 * Click guards: a second click inside the window is reported and leaves the window where it started.
 */
public class CommonUtils {

    private static long lastClickTime;

    /** A click within one second of the last accepted one. */
    public static synchronized boolean isFastDoubleClick() {
        return within(1000);
    }

    /** A click within two seconds of the last accepted one. */
    public static synchronized boolean isDoubleClick() {
        return within(2000);
    }

    private static boolean within(long window) {
        long time = System.currentTimeMillis();
        long gap = time - lastClickTime;
        if (0 < gap && gap < window) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
