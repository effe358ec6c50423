/*
 * Extends the shared OkayConstants with mutable static settings written through the singleton's
 * setters. Because they are static, every reader, Urls among them, sees the last value written.
 */
package com.lorvavik.jx.libmiddle.constants;

/**
 * The middle layer's constants: the phone generation's OkayConstants (application id) plus the log switch and the
 * customer-service chat keys that the parent start reads from its config.
 */
public class OkayConstants extends com.lorvavik.phone.app.lib.common.constants.OkayConstants {

    /**
     * Urls reads this only inside resetUrls, so set it before that runs.
     */
    public static boolean OPEN_LOG = false;
    public static String EASE_APPKEY = "";
    public static String EASE_IMNUMBER = "";

    /** Cache key of the child info that the discover page's live list was opened for. */
    public final String KEY_DISCOVER_LIVE_CHILD_INFO = "discover_live_child_info";

    private static final OkayConstants INSTANCE = new OkayConstants();

    public static OkayConstants getInstance() {
        return INSTANCE;
    }

    public void setOpenLog(Boolean openLog) {
        // A null Boolean is taken as off instead of failing on unboxing.
        OPEN_LOG = openLog != null && openLog;
    }

    public void setEaseAppkey(String easeAppkey) {
        EASE_APPKEY = easeAppkey;
    }

    public void setEaseImnumber(String easeImnumber) {
        EASE_IMNUMBER = easeImnumber;
    }
}
