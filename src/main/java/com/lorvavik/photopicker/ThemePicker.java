package com.lorvavik.photopicker;

import android.graphics.Color;

/**
 * The colours the picker screens use now, taken from the theme given at start.
 */
public class ThemePicker {

    public static int bgColor = Color.parseColor(ThemeColorConfig.DARK_BG);
    public static int barColor = Color.parseColor(ThemeColorConfig.DARK_BAR);
    public static int textColor = Color.parseColor(ThemeColorConfig.DARK_TEXT);

    public static void initColor(ThemeColorConfig.ThemeCate themeCate) {
        if (themeCate == ThemeColorConfig.ThemeCate.LIGHT) {
            bgColor = Color.parseColor(ThemeColorConfig.LIGHT_BG);
            barColor = Color.parseColor(ThemeColorConfig.LIGHT_BAR);
            textColor = Color.parseColor(ThemeColorConfig.LIGHT_TEXT);
        } else {
            bgColor = Color.parseColor(ThemeColorConfig.DARK_BG);
            barColor = Color.parseColor(ThemeColorConfig.DARK_BAR);
            textColor = Color.parseColor(ThemeColorConfig.DARK_TEXT);
        }
    }
}
