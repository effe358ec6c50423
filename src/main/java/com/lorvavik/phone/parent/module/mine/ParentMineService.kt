package com.lorvavik.phone.parent.module.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.parent.module.mine.ui.activity.ChildSelfInfoActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ConsultRelationActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentJoinClassActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.ParentMyClassJoinClassConfirmActivity
import com.lorvavik.phone.parent.module.mine.ui.activity.device.MyDeviceActivity
import com.p2m.annotation.module.api.ApiService
import com.p2m.core.event.LiveEvent

/**
 * Exposes the parent mine module's screens and counters to other modules through the ApiService
 * annotation; the counters are the module's cached archives.
 */
@ApiService
class ParentMineService {

    val missedCountEvent: IArchive<Int> get() = ParentMineCache.unreadCallArchive

    val classApplyCountEvent: IArchive<Int> get() = ParentMineCache.unreadClassApplyArchive

    val unreadCountEvent: LiveEvent<Int> get() = Companion.unreadCountEvent

    fun openChildInfoActivity(activity: Activity) {
        ChildSelfInfoActivity.openThis(activity)
    }

    fun openConsultRelationActivity(activity: Activity, action: String?) {
        ConsultRelationActivity.openThis(activity, action)
    }

    fun openMyDeviceActivity(activity: Activity) {
        MyDeviceActivity.launch(activity)
    }

    fun openMyDeviceActivity(context: Context) {
        MyDeviceActivity.launch(context)
    }

    fun openParentJoinClassActivity(activity: Activity) {
        activity.startActivity(Intent(activity, ParentJoinClassActivity::class.java))
    }

    fun openParentJoinClassConfirmActivity(activity: Activity, classInfo: String) {
        ParentMyClassJoinClassConfirmActivity.launch(activity, mapOf("classInfo" to classInfo))
    }

    private companion object {
        val unreadCountEvent: LiveEvent<Int> by LiveEvent.delegate()
    }
}
