/*
 * Two lazily built instances, one per role, share one SharedPreferences file and keep their
 * entries apart by putting a parent_ or student_ prefix on every key. For example, put("x", v) on
 * the student instance writes the key "student_x".
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.content.Context;

public class RoleSharedPreferences {
    private static volatile RoleSharedPreferences parent;
    private static volatile RoleSharedPreferences student;
    private final String key;
    private final String FILE_NAME = "role_sp_value";
    private final Context context;

    /**
     * Synchronized, so concurrent first calls still build only one instance; the application
     * context is kept so no activity is held.
     */
    public static synchronized RoleSharedPreferences getParent(Context context){
        if(parent != null){
            return parent;
        }
        parent = new RoleSharedPreferences(context.getApplicationContext(), "parent_");
        return parent;
    }

    public static synchronized RoleSharedPreferences getStudent(Context context){
        if(student != null){
            return student;
        }
        student = new RoleSharedPreferences(context.getApplicationContext(), "student_");
        return student;
    }

    private RoleSharedPreferences(Context context, String key) {
        this.key = key;
        this.context = context.getApplicationContext();
    }

    public void put(String key, String value){
        String finalKey = combineKey(key);
        // apply writes to disk in the background, and a get made right after it already sees the
        // new value.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(finalKey, value)
                .apply();
    }

    /**
     * Returns null when nothing was stored under this role's prefixed key.
     */
    public String get(String key){
        String finalKey = combineKey(key);
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(finalKey, null);
    }

    private String combineKey(String key) {
        return this.key.concat(key);
    }

}
