/*
 * Gives Kotlin callers a reified post that supplies T's Class itself. It also exposes the
 * HttpDelegate installed in the internal holder as a top-level property.
 */
@file:JvmName("HttpDelegateKt")

package com.lorvavik.phone.common.bridge.http

import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import com.lorvavik.phone.common.bridge.internal.internalHttpDelegate
import org.json.JSONObject

inline fun <reified T : HttpBaseBean> HttpDelegate.post(
        bridgeHttpFeature: BridgeHttpFeature<*>,
        url: String,
        noinline onFillParams: (params: JSONObject) -> Unit,
        cancelHandle: HttpCancel,
        noinline onSuccess: (T?) -> Unit,
        noinline onFailed: (msg: String, errorCode: Int) -> Boolean) {
    // T::class.java stands in for the clazz argument, so callers only name the bean type.
    httpDelegate.post(bridgeHttpFeature, T::class.java, url, onFillParams, cancelHandle, onSuccess, onFailed)
}

/**
 * Reading this before internalHttpDelegate is assigned throws NullPointerException from the !!
 * assertion.
 */
val httpDelegate: HttpDelegate
    get() = internalHttpDelegate!!
