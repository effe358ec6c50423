/*
 * Static helpers over one private SharedPreferences file, which is looked up by name on each call.
 * Reads return the given default when the key is absent. Writes use apply(), so they change memory
 * at once, reach disk later and report no failure.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 上传库自己的 SharedPreferences: 凭证, 文件 id, 断点续传记录
 */
public class SPUtils {

    private static final String FILE_NAME = "okay_smart_storage";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
