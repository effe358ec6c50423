/*
 * Single-method callback that receives a request string through run.
 */
package com.lorvavik.jx.core.http;

/**
 * 封装请求请求，请求回调
 */
public interface StringCallback {
    void run(String reqStr);
}
