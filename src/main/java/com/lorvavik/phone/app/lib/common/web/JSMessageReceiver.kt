/*
 * Holds an ordered list of JS message handlers and offers each message to them, newest first,
 * until one claims it. Messages no handler claims are only logged.
 */
package com.lorvavik.phone.app.lib.common.web

import com.lorvavik.phone.common.log.logW

class JSMessageReceiver {

    interface Handler {
        fun handleMessage(
            webViewHandler: WebViewHandler, // 支持多个webview事件
            msgID: Int?,
            str1: String?,
            str2: String?
        ): Boolean
    }

    private val handlers by lazy {
        ArrayList<Handler>(2)
    }

    fun addHandler(handler: Handler) {
        // A handler already registered, compared by equals, is not added twice.
        if (!handlers.contains(handler)) {
            handlers.add(handler)
        }
    }

    fun removeHandler(handler: Handler) {
        handlers.remove(handler)
    }

    internal fun receiveJSMessage(webViewHandler: WebViewHandler, msgID: Int?, str1: String?, str2: String?) {
        // Iterates a reversed copy, so the most recently added handler gets the first chance, and
        // removing a handler during dispatch does not disturb the loop.
        for (handler in handlers.reversed()) {
            if (handler.handleMessage(webViewHandler, msgID, str1, str2)) {
                return
            }
        }

        logW("receiveJSMessage， 未处理的消息:$msgID, str1:$str1, str2:$str2")
    }
}
