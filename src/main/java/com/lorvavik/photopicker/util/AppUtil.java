package com.lorvavik.photopicker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtil {

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }
}
