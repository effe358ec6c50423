/*
 * Runnable that passes a message to the page's JSBridge.receiveMessage; the message is spliced in
 * unquoted, so it must be valid JavaScript such as JSON text.
 */
package com.lorvavik.lib.im

import android.webkit.WebView

/**
 * 说明：信息回返 给前端页面的JS bridge
 */
internal class JSBridgeCallJSClosure(private val webView:WebView, private val message:String) :Runnable {
    override fun run() {
        webView.evaluateJavascript("javascript:JSBridge.receiveMessage(" + message + ")", null)

    }

}
