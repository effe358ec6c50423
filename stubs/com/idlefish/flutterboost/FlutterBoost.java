// Stand-in for FlutterBoost: the hub of Flutter pages; no Flutter engine runs here, so no Flutter page is ever current.
package com.idlefish.flutterboost;

import android.app.Activity;

public class FlutterBoost {

    private static final FlutterBoost sInstance = new FlutterBoost();

    public static FlutterBoost singleton() {
        return sInstance;
    }

    /** The activity showing a Flutter page; null, as no Flutter page is shown. */
    public Activity currentActivity() {
        return null;
    }
}
