/*
 * Stores and reads single string, int and boolean values, and removes keys, in one private
 * preferences file through a shared instance. Every method opens the file anew from the Context it
 * is given. Writes use commit, which saves synchronously and returns whether the save succeeded.
 */
package com.lorvavik.jx.libmiddle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * A lazily created singleton wrapping the single preferences file named by FILE_NAME, opened in
 * private mode.
 */
public class SharePersistent {
    private static final String FILE_NAME = "OKAY";
    private static SharePersistent instance;

    /**
     * Shared key names for values kept in this file; no method in this class refers to them.
     */
    public final static String MUSIC_PLAYER_HAS_PLAY = "MUSIC_PLAYER_HAS_PLAY";

    public static final String MOVE_NET_CONFIRM = "MOVE_NET_CONFIRM";

    /**
     * Creates the instance on the first call and hands back the same object afterwards.
     */
    public static SharePersistent getInstance() {
        if (instance == null) {
            instance = new SharePersistent();
        }
        return instance;
    }

    private SharePersistent() {
    }

    public boolean putString(Context context, String key, String value) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        return editor.putString(key, value).commit();
    }

    public boolean putInt(Context context, String key, int value) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        return editor.putInt(key, value).commit();
    }

    /**
     * A missing key reads as an empty string here, as 0 in getInt and as false in getBoolean, so a
     * stored default cannot be told apart from an absent key.
     */
    public String getString(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String result = preference.getString(key, "");

        return result;
    }

    public int getInt(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        int result = preference.getInt(key, 0);
        return result;
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        return editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        boolean result = preference.getBoolean(key, false);
        return result;
    }

    /**
     * Returns the commit result, like the put methods.
     */
    public boolean remove(Context context, String key) {
        SharedPreferences preference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        Editor editor = preference.edit();
        return editor.remove(key).commit();
    }

}
