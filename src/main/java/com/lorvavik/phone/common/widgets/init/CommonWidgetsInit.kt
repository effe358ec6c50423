/*
 * Stores the application context and the default JavaScript interface for the widget library, then
 * registers the X5 web engine setup with the initialization choreographer. init must run before
 * anything reads context, which is lateinit.
 */
package com.lorvavik.phone.common.widgets.init

import android.annotation.SuppressLint
import android.content.Context
import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer
import com.lorvavik.phone.common.widgets.webview.OKayWebView

@SuppressLint("StaticFieldLeak")
object CommonWidgetsInit {
    internal lateinit var context: Context

    /**
     * 初始化UI库
     */
    @JvmStatic
    fun init(context: Context, defaultJSInterface: OKayWebView.JSInterface?) {
        // The application context, not the caller's, is kept because this object lives as long as
        // the process.
        CommonWidgetsInit.context = context.applicationContext
        initWebView(defaultJSInterface)
        // Only registers the TbsInitialization component here; no X5 setup call is made in this
        // method.
        InitializationChoreographer.addComponent(TbsInitialization())
    }

    private fun initWebView(defaultJSInterface: OKayWebView.JSInterface?) {
        OKayWebView.defaultJSInterface = defaultJSInterface
    }
}
