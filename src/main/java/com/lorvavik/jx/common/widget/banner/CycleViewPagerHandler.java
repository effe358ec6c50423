/*
 * Handler bound to the creating thread's looper that only stores the given Context.
 */
package com.lorvavik.jx.common.widget.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
