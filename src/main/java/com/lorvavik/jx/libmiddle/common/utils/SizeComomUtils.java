package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;

/**
 * dp / px conversion by the display density of the given context.
 */
public class SizeComomUtils {

    public static int Dp2Px(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int Dp2Px(Context context, int dp) {
        return Dp2Px(context, (double) dp);
    }

    public static int Px2Dp(Context context, double px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
