/*
 * Status and cancel handle returned, as an HttpCall, from every HttpTask request.
 */
package com.lorvavik.jx.libmiddle.common.http;

public interface IHttpCall {
    boolean isExecuted();
    void cancel();
    boolean isCanceled();
}
