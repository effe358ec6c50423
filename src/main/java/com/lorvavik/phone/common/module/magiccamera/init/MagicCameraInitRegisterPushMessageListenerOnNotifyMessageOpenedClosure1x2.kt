/*
 * Parent variant of the JK notification-open handler. It opens the JK record detail screen for the
 * push's ids, but only when the parent has a child uid.
 */
package com.lorvavik.phone.common.module.magiccamera.init

import android.content.Context

import com.lorvavik.jx.ocr.view.OcrJkRecordDetailActivity
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.utils.AppPageRecord

internal class MagicCameraInitRegisterPushMessageListenerOnNotifyMessageOpenedClosure1x2(
    private val context: Context,
    private val id: Long,
    private val pid: Long
) : (UserInfo.Parent) -> Unit {
    override fun invoke(it: UserInfo.Parent) {
        // A parent without a child uid gets no screen; nothing else happens.
        if (it.childUid == null) return

        // The last recorded activity is preferred over the stored context as the launch source.
        val lastActivity = AppPageRecord.lastActivity
        OcrJkRecordDetailActivity.launcherActivityFromPush(lastActivity ?: context, id, pid)
    }
}
