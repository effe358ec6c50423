/*
 * Holds package-internal shared state for the HTTP layer: a main-thread coroutine scope, the
 * success code, toast helpers for failures, and nullable hook variables that the setup code fills
 * in. putCommonHeader calls the token and uid hooks on every call, so each request's headers carry
 * their current values.
 */
@file:JvmName("OkayHttpKt")

package com.lorvavik.phone.app.lib.common.http.student.zhongxu

import android.os.Build
import com.lorvavik.phone.app.lib.common.http.AppRequestId
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpStringMap
import com.lorvavik.phone.app.lib.common.utils.Device
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

/**
 * MainScope runs launched work on Dispatchers.Main under a SupervisorJob, so one failing child
 * does not cancel the others.
 */
internal val httpScope = MainScope()

internal const val HTTP_LOG_TAG = "okay_http_log"

internal const val commonServerSuccessCode = 0

internal const val commonRequestErrorMessage = "网络不给力"
internal fun toastNetworkError() {
    toast(commonRequestErrorMessage)
}

/**
 * A null message falls back to the generic network error text.
 */
internal fun toastOnFailed(msg: String?) {
    if (msg == null) {
        toastNetworkError()
    } else {
        toast(msg)
    }
}

internal var tokenOffer: (() -> String?)? = null

internal fun putCommonHeader(header: HttpStringMap) {
    header.put("requestid", AppRequestId.genRequestId("43"))
    // The token and u headers are left out when the hook is unset or returns null.
    tokenOffer?.invoke()?.let {
        header.put("token", it)
    }
    uidOffer?.invoke()?.let {
        header.put("u", it)
    }
    header.put("appversion", Device.getVersionName())
    header.put("m", "okapp_stu")
    header.put("Request-From", "okapp")
    header.put("rom", Build.DISPLAY ?: "unknow")
    header.put("Connection", "close")
    header.put("Content-Type", "application/json")
}

internal var globalResponseListenerBeforeCallback: ((String, OkayHttpBaseResponse) -> Unit)? = null

internal var uidOffer: (() -> String?)? = null

internal var serverAbnormalCodeListener: ((OkayHttpMeta) -> Unit)? = null

/**
 * Runs block on Dispatchers.IO and suspends the caller until block returns its result.
 */
internal suspend fun <T> withIOContext(block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.IO, block)
}
