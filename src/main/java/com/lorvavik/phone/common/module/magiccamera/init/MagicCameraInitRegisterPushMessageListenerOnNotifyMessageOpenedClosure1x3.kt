/*
 * Runs when a notification is opened for a student and opens the OCR camera on its JK index page.
 */
package com.lorvavik.phone.common.module.magiccamera.init

import android.content.Context

import com.lorvavik.jx.ocr.view.OcrCameraActivity
import com.lorvavik.jx.ocr.view.entry.OcrEntryPage
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.utils.AppPageRecord

internal class MagicCameraInitRegisterPushMessageListenerOnNotifyMessageOpenedClosure1x3(private val context: Context) :
    (UserInfo.Student) -> Unit {
    override fun invoke(it: UserInfo.Student) {
        // The launch starts from the last recorded activity if one exists, otherwise from the
        // stored context.
        val lastActivity = AppPageRecord.lastActivity
        OcrCameraActivity.launch(lastActivity ?: context, OcrEntryPage.Index.INDEX_JK)
    }
}
