/*
 * Writes debug and error lines to the Android log under one shared tag. Each line is prefixed with
 * the caller's tag and with the file, method, line and thread of the code that called the logger.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.util.Log;

import java.util.List;

/**
 * 日志打印
 */
public class LogUtils {

    private static LogUtils instance;
    //是否打印日志
    public static final boolean isLog = true;
    private static final String TAG = "OkaySdk";

    public static int getSize(List<?> t) {
        return t != null ? t.size() : 0;
    }

    public static void e(String tagName, String message) {
        String tag = tagName == null ? "" : tagName;
        String msg = message == null ? "" : message;
        // A null tag or message becomes an empty string, so the line is still built.
        Log.e(TAG, tag + ": " + getInstance().getFunctionInfo() + " _________ " + msg);
    }

    private static LogUtils getInstance() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    //获取调用所在的文件名和方法名
    private String getFunctionInfo() {
        // Skips native frames, Thread's own frames and LogUtils frames, so the first remaining
        // frame is the call site, such as a log call inside HttpUtils.getFileKey.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace == null) {
            return "";
        }
        for (StackTraceElement s : trace) {
            if (!s.isNativeMethod() && !s.getClassName().equals(Thread.class.getName()) && !s.getClassName().equals(LogUtils.class.getName())) {
                return "[文件：" + s.getFileName() + " 方法:" + s.getMethodName() + " 第" + s.getLineNumber() + "行 线程：" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId() + "):] ";
            }
        }
        // Returns empty when every frame was skipped.
        return "";
    }


    public static void d(String tagName, String message) {
        String tag = tagName == null ? "" : tagName;
        String msg = message == null ? "" : message;
        Log.d(TAG, tag + ": " + getInstance().getFunctionInfo() + "________" + msg);
    }

}
