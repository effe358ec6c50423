package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ComomUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
