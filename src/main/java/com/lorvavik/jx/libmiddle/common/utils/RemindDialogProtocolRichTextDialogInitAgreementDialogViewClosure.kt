/*
 * Opens each link clicked in the agreement dialog's WebView as the privacy-protocol page, instead
 * of loading it in place.
 */
package com.lorvavik.jx.libmiddle.common.utils

import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorvavik.jx.libmiddle.controller.JumpActivityController

/**
 * 协议文本中的链接跳转到隐私协议网页
 */
class RemindDialogProtocolRichTextDialogInitAgreementDialogViewClosure : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        if ((url != null) && (url.isNotEmpty())) {
            JumpActivityController.getInstance()
                .gotoPrivacyProtocolWebPage(
                    RemindDialog.context?.get(),
                    url
                )
        }
        // Returning true even for null or empty URLs stops the WebView from navigating on its own.
        return true
    }
}
