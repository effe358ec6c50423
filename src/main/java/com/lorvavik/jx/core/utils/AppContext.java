/*
 * Holds the application context in a static field, so code without a Context can reach it once
 * setContext has run.
 */
package com.lorvavik.jx.core.utils;

import android.content.Context;

public class AppContext {

    private static Context context;

    public static void setContext(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

}
