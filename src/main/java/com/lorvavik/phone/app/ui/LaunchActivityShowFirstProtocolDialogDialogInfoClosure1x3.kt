package com.lorvavik.phone.app.ui

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity

/**
 * Opens the clicked protocol link from the first protocol dialog in the in-app web page.
 */
internal class LaunchActivityShowFirstProtocolDialogDialogInfoClosure1x3(private val dialogInfo: OkayDoubleButtonDialogInfo): Function1<String?, Unit> {
    /**
     * The link arrives as a path and is joined directly onto the h5 host, so it must be relative
     * and begin with any separator it needs. A null path is appended as text.
     */
    override fun invoke(path: String?) {
        CommonWebActivity.launch(dialogInfo.activity, OkayUrls.h5Host+path)
    }

}
