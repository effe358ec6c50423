/*
 * Teacher mine service: an unread count as a LiveEvent of Int, and openTeacherMineStudentActivity,
 * which takes the activity to start from.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.api

import android.app.Activity
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

interface TeacherMineService : ModuleService {

    val unreadCountEvent: LiveEvent<Int>

    fun openTeacherMineStudentActivity(activity: Activity)
}
