/*
 * A suspend function object that, when invoked with a coroutine scope, reloads its stored URL
 * through the handler.
 */
package com.lorvavik.phone.app.lib.common.web

import kotlinx.coroutines.CoroutineScope

/**
 * onPayResult 中切到主线程后重新加载 url
 */
class WebViewHandlerImplOnPayResultInlinedRunOnMainClosure(
    private val handler: WebViewHandlerImpl,
    private val reloadUrl: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.loadUrl(reloadUrl)
    }
}
