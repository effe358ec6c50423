/*
 * Reads static fields by reflection and turns every failure into null, so callers can probe for
 * fields that may not exist.
 */
package com.lorvavik.jx.core.utils;

import java.lang.reflect.Field;

/**
 * Reflection helpers for BuildConfigUtil.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * The value of a static field, or null when the class has no such field or it cannot be read.
     */
    public static Object getStatic(Class<?> clazz, String fieldName) {
        if (clazz == null || fieldName == null) {
            return null;
        }
        try {
            // getDeclaredField sees only fields declared on clazz itself, not inherited ones;
            // setAccessible opens private ones.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
