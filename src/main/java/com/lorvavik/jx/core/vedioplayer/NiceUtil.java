/*
 * Walks context wrappers down to an Activity, for views that need their window or orientation.
 */
package com.lorvavik.jx.core.vedioplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Helpers of the jx video player.
 */
public final class NiceUtil {

    private NiceUtil() {
    }

    /**
     * The activity a context (a view's context may wrap it) belongs to, or null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // The recursion unwraps nested wrappers such as ContextThemeWrapper; the application's
            // base context is no wrapper, so that path ends in null.
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
