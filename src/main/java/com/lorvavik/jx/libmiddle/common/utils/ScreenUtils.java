package com.lorvavik.jx.libmiddle.common.utils;

import com.lorvavik.jx.core.utils.AppContext;

/**
 * dp to px by the application's display density.
 */
public class ScreenUtils {

    public static int dp2px(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }
}
