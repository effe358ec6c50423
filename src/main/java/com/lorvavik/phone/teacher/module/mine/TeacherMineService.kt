/*
 * Exposes two module API entry points: opening the student activity from a caller's Activity, and
 * reading the shared unread-count event.
 */
package com.lorvavik.phone.teacher.module.mine

import android.app.Activity
import com.lorvavik.phone.teacher.module.mine.ui.activity.TeacherMineStudentActivity
import com.lorvavik.phone.teacher.module.mine.utils.UnreadCountUtils
import com.p2m.annotation.module.api.ApiService
import com.p2m.core.event.LiveEvent

@ApiService
class TeacherMineService {

    fun openTeacherMineStudentActivity(activity: Activity) {
        TeacherMineStudentActivity.launch(activity)
    }

    /**
     * Each access returns the event held by UnreadCountUtils. The service keeps no state of its
     * own.
     */
    val unreadCountEvent: LiveEvent<Int> get() = UnreadCountUtils.unreadCountMediatorEvent
}
