package com.lorvavik.photopicker.util;

import android.content.Context;
import android.content.res.Configuration;

public class PickerUtils {

    /**
     * True on a pad (a large or bigger screen), false on a phone.
     */
    public static boolean getDevicesCate(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
