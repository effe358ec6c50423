/*
 * Holds mutable global settings read across the picker. MOBIEL_CATE equal to 0 selects phone
 * layouts and any other value selects pad layouts. Colours are #AARRGGBB strings. MAX_SIZE is in
 * bytes: 10*1024*1024 gives 10485760, which MAX_SIZE_DESC shows as "10M". Because the fields are
 * static, a change applies to every screen.
 */
package com.lorvavik.photopicker.config;

import com.lorvavik.photopicker.ThemeColorConfig;

public class PickerConfigs {
    //mob, pad
    public static int MOBIEL_CATE = 1;
    public static final int MOB_COLUMN = 3;
    public static final int PAD_COLUMN = 5;

    public static String OK_MOB_ENABLE = "#700088FF";
    public static String OK_MOB_ABLE = "#FF0088FF";

    public static String BG_NO_OK = "#FF999999";
    public static String PREVIEW_MOB = "#A0333333";
    public static String PREVIEW_PAD = "#AA333333";
    public static String BG_COLOR_MOB = "#FF000000";
    public static String BG_COLOR_PAD = "#FF000000";
    public static String BAR_COLOR_MOB = "#FF3B4668";
    public static String BAR_COLOR_PAD = "#FF323232";


    //单张最大 10M
    public static float MAX_SIZE = 10*1024*1024;
    public static final String MAX_SIZE_DESC = "10M";

    public static boolean isCompress = true;
    public static int MAX_IMG_COUNT = 9;

    public static ThemeColorConfig.ThemeCate themeCate = ThemeColorConfig.ThemeCate.DARK;

}
