/*
 * Forwards both members to the internal TeacherMineService of the same simple name, written fully
 * qualified to avoid the clash; that object is created on the first call to either member, then
 * reused.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.impl

import android.app.Activity
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineService
import com.p2m.core.event.LiveEvent

class _TeacherMineService : TeacherMineService {
    private val serviceReal: com.lorvavik.phone.teacher.module.mine.TeacherMineService by lazy {
        com.lorvavik.phone.teacher.module.mine.TeacherMineService()
    }

    override val unreadCountEvent: LiveEvent<Int>
        get() = serviceReal.unreadCountEvent

    override fun openTeacherMineStudentActivity(activity: Activity) =
        serviceReal.openTeacherMineStudentActivity(activity)
}
