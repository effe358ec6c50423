// Stand-in for the QQ open SDK (com.tencent.tauth): the QQ service is never reached, so every share ends in onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    /** Error code given when a request cannot reach the QQ client or service. */
    public static final int ERROR_NOT_REACHED = -1;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static volatile boolean permissionGranted;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Records whether the user agreed to the privacy terms; nothing is collected either way. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Whether the QQ client is installed, asked of the package manager. */
    public boolean isQQInstalled(Context context) {
        Context c = context != null ? context : this.context;
        if (c == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // The SDK starts the QQ client to share; this calls onError at once on the caller's
        // thread, ignoring activity and params.
        fail(listener, "QQ share");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener, "Qzone share");
    }

    /**
     * No request was ever handed to QQ, so no activity result is one of its answers: false, and
     * the listener is not called.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void fail(IUiListener listener, String what) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_REACHED, what + " failed: QQ service not reached",
                    "appId=" + appId));
        }
    }
}
