/*
 * Lets the host app route SDK log output at debug, verbose, info, warning and error levels; only
 * the error level carries a throwable, and that throwable may be null.
 */
package com.lorvavik.sdk.smartstorage.callback;

import androidx.annotation.Nullable;

/**
 * Describe: 外部提供一个输出日志到外部的接口
 */
public interface LogDelegate {
    void d(final String tag, final String msg);

    void v(final String tag, final String msg);

    void i(final String tag, final String msg);

    void w(final String tag, final String msg);

    void e(final String tag, final String errorMsg, @Nullable  final Throwable e);
}
