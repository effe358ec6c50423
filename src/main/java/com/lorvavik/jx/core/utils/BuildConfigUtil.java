/*
 * Reads static fields of a given class by name through ReflectUtil and caches each found value,
 * giving typed access with defaults. With a null class it reads its own class instead.
 */
package com.lorvavik.jx.core.utils;

import java.util.HashMap;

public class BuildConfigUtil {
    private Class           buildConfigClazz;
    private HashMap<String, Object> values ;

    public BuildConfigUtil(Class clazz) {
        this.buildConfigClazz = clazz;
        if (buildConfigClazz == null) {
            buildConfigClazz = BuildConfigUtil.class;
        }
        values = new HashMap<String, Object>();
    }

    private <T> T getValue(String key, T defaultValue) {
        // cached values first, otherwise read the static field by reflection
        Object val = values.get(key);
        // Only non-null values are cached, so a missing field is looked up again on each call.
        if (val == null) {
            val = ReflectUtil.getStatic(buildConfigClazz, key);
            if (val != null) {
                values.put(key, val);
            }
        }
        // The cast is unchecked here, so a type mismatch surfaces as a ClassCastException in
        // getString, getBoolean or getInt.
        return val != null ? (T) val : defaultValue;
    }

    public String getString(String key) {
        return getValue(key, null);
    }

    public boolean getBoolean(String key) {
        return getValue(key, false);
    }

    public int getInt(String key) {
        return getValue(key, 0);
    }
}
