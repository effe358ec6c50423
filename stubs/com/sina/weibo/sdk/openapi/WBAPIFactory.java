// Stand-in for the Weibo SDK: makes the IWBAPI of an app. The Weibo service is never reached: a share sent is answered, when its result is asked for, with onError.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

public class WBAPIFactory {
    /** Error code given when a share cannot reach the Weibo client or service. */
    public static final int ERROR_NOT_REACHED = -1;

    public static IWBAPI createWBAPI(Context context) {
        return new UnreachedWBAPI(context);
    }

    private static class UnreachedWBAPI implements IWBAPI {
        private static final String WEIBO_PACKAGE = "com.sina.weibo";
        private final Context context;
        private AuthInfo authInfo;
        /** Shares sent and not yet answered. */
        private int pendingShares;

        UnreachedWBAPI(Context context) {
            // An activity makes its API while its fields are set, before it has a base context, so
            // the context is kept as given and asked for its package manager only when used.
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            this.authInfo = authInfo;
        }

        @Override
        public boolean isWBAppInstalled() {
            if (context == null) {
                return false;
            }
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public synchronized void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            // The SDK hands the message to the Weibo client or its web share; this only counts it,
            // ignoring every argument.
            pendingShares++;
        }

        @Override
        public void doResultIntent(Intent intent, WbShareCallback callback) {
            synchronized (this) {
                // The intent is never read, and with no counted share nothing is called.
                if (pendingShares == 0) {
                    return;
                }
                pendingShares--;
            }
            if (callback != null) {
                callback.onError(new UiError(ERROR_NOT_REACHED, "Weibo share failed: Weibo service not reached", null));
            }
        }
    }
}
