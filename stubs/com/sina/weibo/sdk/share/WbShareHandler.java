// Stand-in for the Weibo SDK: the share handler of an activity; no Weibo client answers, so no intent carries a share result.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        // Registers nothing with Weibo; only sets a flag and always returns true.
        registered = true;
        return true;
    }

    /** The intent holds no answer from a Weibo client, so the callback is not called. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
