/*
 * Declares a tagged logging contract with debug, info, warning and error levels, switches for log
 * output and stack traces, and a separate monitor channel.
 */
package com.lorvavik.android.okrouter.template;

public interface ILogger {

    String defaultTag = "OkRouter";

    /**
     * Interface fields are implicitly public static final, so these flags are fixed constants.
     */
    boolean isShowLog = false;      //控制是否展示log

    boolean isShowStackTrace = false;   //控制是否在异常中打印堆栈的log

    void showLog(boolean showLog);

    void showStackTrace(boolean showStackTrace);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);

    void monitor(String message);

    boolean isMonitorMode();

    String getDefaultTag();
}
