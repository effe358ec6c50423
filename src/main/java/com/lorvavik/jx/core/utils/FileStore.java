/*
 * Keeps one lazily created, process-wide store whose name picks a private SharedPreferences file,
 * opened again through AppContext on every call; only string values are read and written.
 */
package com.lorvavik.jx.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string flags and values kept across starts (tips shown, last ids), in one preferences file.
 */
public class FileStore {

    private static final String DEFAULT_NAME = "okay_file_store";
    private static FileStore defaultStore;
    private final String name;

    private FileStore(String name) {
        this.name = name;
    }

    public static synchronized FileStore getDefaultFileStore() {
        if (defaultStore == null) {
            defaultStore = new FileStore(DEFAULT_NAME);
        }
        return defaultStore;
    }

    private SharedPreferences sp() {
        // Not cached: each call asks AppContext, which must already hold a context or this throws
        // NullPointerException.
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** True when the value was written. */
    public boolean save(String key, String value) {
        // commit writes synchronously, which is what gives the boolean result its meaning.
        return sp().edit().putString(key, value).commit();
    }

    /** The stored value, "" when none. */
    public String getString(String key) {
        // A missing key and a stored empty string read the same.
        return sp().getString(key, "");
    }
}
