package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;

import com.lorvavik.jx.core.utils.AppContext;

/**
 * dip to px by the display density; without a context it reads the application's.
 */
public class DipPixUtil {

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static int dip2px(float dip) {
        return dip2px(AppContext.getContext(), dip);
    }
}
