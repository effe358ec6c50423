/*
 * Measures the screen once per process and keeps its pixel size in a lazily made singleton; the dp
 * conversion is static and reads the density on every call.
 */
package com.lorvavik.jx.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp conversion.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;

    private final int screenWidth;
    private final int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Measured once: later rotation or window changes are not reflected, so width and height
        // keep the orientation seen at first use.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static synchronized ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton holds on to no activity.
            instance = new ScreenSizeUtils(context.getApplicationContext());
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, worked: 10 dp at density 2.75 is 27.5, plus 0.5
        // is 28.0, which gives 28 px.
        return (int) (dp * scale + 0.5f);
    }
}
