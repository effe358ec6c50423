// Stand-in for the UMeng share SDK: sign-in through a platform; the service is never reached, so getPlatformInfo ends in onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action number given to the listener of getPlatformInfo. */
    public static final int ACTION_GET_PLATFORM_INFO = 2;
    /** The field by which the common SDK's start knows a share SDK of 7.1.0 or later (it toasts on an older one). */
    public static boolean isZyb;

    private static final UMShareAPI instance = new UMShareAPI();
    private UMShareConfig config;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /**
     * The config is only stored and never read here, while UMeng's UMShareAPI applies it to later
     * sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PLATFORM_INFO,
                new IllegalStateException("sign-in with " + platform + " failed: service not reached"));
    }

    /** No request went to a platform, so no result is one of its answers. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
