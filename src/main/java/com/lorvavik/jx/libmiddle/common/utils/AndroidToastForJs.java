/*
 * Object exposed to page scripts. getJsonData returns the fixed text given at construction.
 * sendMessage forwards each call to the listener only while the weakly held Context still exists,
 * so messages from a page that outlives its screen are dropped.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

/**
 * The "okay" JS bridge of the jx web pages: a page reads the data it was opened with through getJsonData and
 * sends its messages (a code and two strings) through sendMessage, which hands them to the listener.
 */
public class AndroidToastForJs {

    public interface OnMessageListener {
        void onMessageListener(int code, String json, String extra);
    }

    private final WeakReference<Context> context;
    private final String jsonData;
    private final OnMessageListener listener;

    public AndroidToastForJs(WeakReference<Context> context, String jsonData, OnMessageListener listener) {
        this.context = context;
        this.jsonData = jsonData;
        this.listener = listener;
    }

    /**
     * Methods marked JavascriptInterface are the only ones page scripts can call, and WebView runs
     * them on its own background thread, not the main thread.
     */
    @JavascriptInterface
    public String getJsonData() {
        return jsonData;
    }

    @JavascriptInterface
    public void sendMessage(int code, String json, String extra) {
        // The listener runs on that WebView thread, so any UI work it does must be posted to the
        // main thread.
        if (listener != null && context.get() != null) {
            listener.onMessageListener(code, json, extra);
        }
    }
}
