/*
 * Forwards each line from OkHttp's logging interceptor to OkLog.
 */
package com.lorvavik.romhttp;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 把 OkHttp 的请求/响应日志交给 OkLog
 */
class OkayHttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        OkLog.e(message);
    }
}
