package com.lorvavik.photopicker;

/**
 * The picker's colours for each theme, as ARGB strings like PickerConfigs'.
 */
public class ThemeColorConfig {

    public enum ThemeCate {
        DARK,
        LIGHT
    }

    public static final String DARK_BG = "#FF000000";
    public static final String DARK_BAR = "#FF3B4668";
    public static final String DARK_TEXT = "#FFFFFFFF";

    public static final String LIGHT_BG = "#FFFFFFFF";
    public static final String LIGHT_BAR = "#FFF5F5F5";
    public static final String LIGHT_TEXT = "#FF333333";
}
