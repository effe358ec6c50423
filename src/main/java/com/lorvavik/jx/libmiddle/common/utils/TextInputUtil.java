package com.lorvavik.jx.libmiddle.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of what users type in.
 */
public class TextInputUtil {

    /** Chinese characters, with a middle dot allowed between parts (as in names of minority nationalities). */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

    /** True for a name made of Chinese characters only (parts may be joined by a middle dot). */
    public static boolean isChineseName(String name) {
        return name != null && CHINESE_NAME.matcher(name).matches();
    }
}
