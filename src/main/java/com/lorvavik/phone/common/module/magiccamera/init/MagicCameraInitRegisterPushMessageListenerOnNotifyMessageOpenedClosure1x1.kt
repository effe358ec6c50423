/*
 * Runs when a JK push notification is opened for a student and opens the JK record detail screen
 * with the push's two ids. It starts from the last recorded activity when there is one, otherwise
 * from the stored context.
 */
package com.lorvavik.phone.common.module.magiccamera.init

import android.content.Context

import com.lorvavik.jx.ocr.view.OcrJkRecordDetailActivity
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.utils.AppPageRecord

internal class MagicCameraInitRegisterPushMessageListenerOnNotifyMessageOpenedClosure1x1(
    private val context: Context,
    private val id: Long,
    private val pid: Long
) : (UserInfo.Student) -> Unit {
    /**
     * The student value itself is not read; only the ids captured at construction are used.
     */
    override fun invoke(it: UserInfo.Student) {
        val lastActivity = AppPageRecord.lastActivity
        OcrJkRecordDetailActivity.launcherActivityFromPush(lastActivity ?: context, id, pid)
    }
}
