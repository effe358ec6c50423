/*
 * Host-supplied hooks: a required log sink, plus a channel (default "okay") and a uid (default
 * null) that can be overridden.
 */
package com.lorvavik.okayapp_lib_http.http.config;

public abstract class HttpConfigInterface {

    public abstract void logPrint(int i, String tag, String msg);

    public String getChannel() {
        return "okay";
    }

    public String getUid() {
        return null;
    }
}
