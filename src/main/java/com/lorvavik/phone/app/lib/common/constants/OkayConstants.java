/*
 * Holds the application id in a static field behind a singleton. setApplicationId on the instance
 * writes that static, so every reader sees the latest value, whether it goes through the instance
 * or reads the field directly.
 */
package com.lorvavik.phone.app.lib.common.constants;

/**
 * App-wide constants; the application id is set once by the application's start and read by the
 * requests that send the package name.
 */
public class OkayConstants {

    public static String APPLICATION_ID = "";

    private static final OkayConstants INSTANCE = new OkayConstants();

    public static OkayConstants getInstance() {
        return INSTANCE;
    }

    public String getApplicationId() {
        return APPLICATION_ID;
    }

    public void setApplicationId(String applicationId) {
        APPLICATION_ID = applicationId;
    }
}
