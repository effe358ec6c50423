/*
 * Concrete teacher mine API; launcher and service are built together with it, on _TeacherMine's
 * first read of api, and event is the shared EmptyModuleEvent.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.impl

import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineApi
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineLauncher
import com.lorvavik.phone.teacher.module.mine.p2m.api.TeacherMineService
import com.p2m.core.module.EmptyModuleEvent

class _TeacherMineApi : TeacherMineApi {
    override val launcher: TeacherMineLauncher = _TeacherMineLauncher()
    override val service: TeacherMineService = _TeacherMineService()
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
