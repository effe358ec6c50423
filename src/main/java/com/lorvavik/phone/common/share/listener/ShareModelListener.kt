/*
 * Callbacks around a request: start, then end with a possibly null result.
 */
package com.lorvavik.phone.common.share.listener

interface ShareModelListener<T> {

    /**
     * 请求开始
     */
    fun onRequestStart()

    /**
     * 请求结束
     */
    fun onRequestEnd(result: T?)

}
