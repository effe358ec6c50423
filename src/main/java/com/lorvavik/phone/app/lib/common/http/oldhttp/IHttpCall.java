/*
 * Lets callers check and cancel a request without handling the Retrofit call.
 */
package com.lorvavik.phone.app.lib.common.http.oldhttp;

/**
 * 对外调用的请求 接口
 */
public interface IHttpCall {
    boolean isExecuted();
    void cancel();
    boolean isCanceled();
}
