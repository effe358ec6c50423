/*
 * Bundles the module's public surface: a launcher, a service and an event holder. The launcher and
 * service are created once, when this api object is constructed.
 */
package com.lorvavik.phone.student.module.mine.p2m.impl

import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineApi
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineLauncher
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineService
import com.p2m.core.module.EmptyModuleEvent

class _StudentMineApi : StudentMineApi {
    override val launcher: StudentMineLauncher = _StudentMineLauncher()
    override val service: StudentMineService = _StudentMineService()
    /**
     * This module publishes no events, so it returns the shared empty event object.
     */
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
