/*
 * Global slots where the host installs its HTTP and URL implementations. The internal getters
 * dereference them with !!, so both must be set before the SDK's first request, or a
 * NullPointerException is thrown.
 */
@file:JvmName("MagicHttpDelegateKt")

package com.lorvavik.magic.sdk.http

import com.lorvavik.magic.sdk.http.bean.HttpBaseBean
import org.json.JSONObject

var _httpDelegate: MagicHttpDelegate? = null

var _urlDelegate: IUrls? = null

internal val httpDelegate : MagicHttpDelegate get() = _httpDelegate!!

internal val urlDelegate : IUrls get() = _urlDelegate!!

internal fun getOkayUrls(): MagicHttpHost {
    return httpDelegate.getMagicHttpHost()
}

/**
 * The reified T supplies the Class object that the delegate's post needs.
 */
internal inline fun <reified T : HttpBaseBean> MagicHttpDelegate.post(url: String, noinline onFillParams: (JSONObject) -> Unit, cancelHandle: HttpCancel, noinline onSuccess: (T) -> Unit, noinline onFailed: (String, Int) -> Boolean) {
    return httpDelegate.post(T::class.java,url,onFillParams,cancelHandle,onSuccess,onFailed)
}
