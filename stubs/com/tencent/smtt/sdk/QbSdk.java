// Stand-in for the Tencent X5 WebView SDK: no X5 core is ever loaded, so pages run in the system WebView and initialisation reports that.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {

    private static final Map<String, Object> sSettings = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5 is false when the system WebView is used. */
        void onViewInitFinished(boolean isX5);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            sSettings.putAll(settings);
        }
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        // No core is loaded; both callbacks run in one posted main-thread task after this call
        // returns.
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }
}
