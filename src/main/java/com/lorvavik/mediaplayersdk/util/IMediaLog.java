/*
 * Pluggable log sink with debug and error methods taking a tag and message.
 */
package com.lorvavik.mediaplayersdk.util;

/**
 * IMediaLog
 * 日志打印接口
 */
public interface IMediaLog {

    void d(String tag, String msg);

    void e(String tag, String msg);
}
