/*
 * Callback base: a typed success result, or a failure with an optional code and message.
 */
package com.lorvavik.phone.im.core.http

/**
 * 定义统一的自定义请求回调，确保成功和失败
 *
 */
abstract class RequestIMCallback<T> {
    abstract fun onResultSuccess(result: T)

    abstract fun onResultFailed(code: Int?, exceptionMsg: String? = null)
}
