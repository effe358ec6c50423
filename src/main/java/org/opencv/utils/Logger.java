/*
 * Logger bound to one tag, a fixed default when none is given; each level method formats the
 * message, then hands it to android.util.Log.
 */
package org.opencv.utils;

import android.util.Log;

/**
 * Logs to logcat under one tag; messages may carry String.format arguments.
 */
public class Logger {
    private static final String DEFAULT_TAG = "opencv";

    private final String tag;

    public Logger() {
        this(DEFAULT_TAG);
    }

    public Logger(String tag) {
        this.tag = tag;
    }

    private static String format(String message, Object... args) {
        // Formats only when arguments are given, so a message containing % and no arguments is
        // logged as it is. When arguments are given, a bad pattern throws IllegalFormatException
        // from String.format.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public void d(String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void i(String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void w(String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void e(String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public void e(Throwable t, String message, Object... args) {
        // Passes the throwable to Log.e so its stack trace is logged after the message.
        Log.e(tag, format(message, args), t);
    }
}
