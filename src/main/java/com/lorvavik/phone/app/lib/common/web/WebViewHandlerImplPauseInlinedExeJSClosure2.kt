/*
 * Accepts a JavaScript evaluation result, null included, and takes no action on it.
 */
package com.lorvavik.phone.app.lib.common.web

import com.tencent.smtt.sdk.ValueCallback

/**
 * pause 中执行 JS 的回调，不处理返回值
 */
class WebViewHandlerImplPauseInlinedExeJSClosure2<T> : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {

    }
}
