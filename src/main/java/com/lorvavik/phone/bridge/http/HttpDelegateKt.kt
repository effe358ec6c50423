/*
 * Exposes the registered delegate and a reified post shortcut that takes the result class from its
 * type argument.
 */
package com.lorvavik.phone.bridge.http

import com.lorvavik.phone.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.bridge.internal.internalHttpDelegate
import org.json.JSONObject

/**
 * Throws NullPointerException if read before setHttpDelegate has been called.
 */
val httpDelegate: HttpDelegate
    get() = internalHttpDelegate!!

inline fun <reified T : HttpBaseBean> HttpDelegate.post(
    url: String,
    noinline onFillParams: (JSONObject) -> Unit,
    cancelHandle: HttpCancel,
    noinline onSuccess: (result: T) -> Unit,
    noinline onFailed: (msg: String, errorCode: Int) -> Boolean
) = httpDelegate.post(T::class.java, url, onFillParams, cancelHandle, onSuccess, onFailed)
