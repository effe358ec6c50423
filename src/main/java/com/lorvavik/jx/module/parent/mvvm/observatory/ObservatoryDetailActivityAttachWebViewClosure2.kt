/*
 * Chrome client whose title callback only runs the default handling, so the received page title
 * goes unused here.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import android.webkit.WebChromeClient
import android.webkit.WebView

class ObservatoryDetailActivityAttachWebViewClosure2 :WebChromeClient(){
    override fun onReceivedTitle(view: WebView, title: String?) {
        super.onReceivedTitle(view, title)

    }


}
