/*
 * Forwards v/d/i/w/e log calls to the log delegate held by the OkaySmartStorageClient singleton,
 * adding a fixed version prefix to each message. Nothing is logged when no delegate is set or when
 * the tag or message is empty, so callers need no null checks of their own.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient;

/**
 * 日志打印里外围类实现
 */
public class ClientLog {
    public static void v(@SuppressWarnings("SameParameterValue") String tag, String msg) {
        if (OkaySmartStorageClient.getInstance().getLogDelegate() != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            OkaySmartStorageClient.getInstance().getLogDelegate().v(tag, "V_1.2.6.2," + msg);
        }
    }

    public static void d(@SuppressWarnings("SameParameterValue") String tag, String msg) {
        if (OkaySmartStorageClient.getInstance().getLogDelegate() != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            OkaySmartStorageClient.getInstance().getLogDelegate().d(tag, "V_1.2.6.2," + msg);
        }
    }

    public static void i(@SuppressWarnings("SameParameterValue") String tag, String msg) {
        if (OkaySmartStorageClient.getInstance().getLogDelegate() != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            OkaySmartStorageClient.getInstance().getLogDelegate().i(tag, "V_1.2.6.2," + msg);
        }
    }

    public static void w(@SuppressWarnings("SameParameterValue") String tag, String msg) {
        if (OkaySmartStorageClient.getInstance().getLogDelegate() != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            OkaySmartStorageClient.getInstance().getLogDelegate().w(tag, "V_1.2.6.2," + msg);
        }
    }

    /**
     * Works like the others, but the throwable, which may be null, is passed to the delegate
     * unchanged. An empty message drops the throwable as well.
     */
    public static void e(@SuppressWarnings("SameParameterValue") String tag, String msg, @Nullable Throwable tr) {
        if (OkaySmartStorageClient.getInstance().getLogDelegate() != null) {
            if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                return;
            }
            OkaySmartStorageClient.getInstance().getLogDelegate().e(tag, "V_1.2.6.2," + msg, tr);
        }
    }
}
