/*
 * Public service adapter for the module's unread count. The real service is created lazily and the
 * event is read through it.
 */
package com.lorvavik.phone.student.module.mine.p2m.impl

import com.lorvavik.phone.student.module.mine.p2m.api.StudentMineService
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

class _StudentMineService : ModuleService, StudentMineService {
    private val serviceReal: com.lorvavik.phone.student.module.mine.StudentMineService by lazy {
            com.lorvavik.phone.student.module.mine.StudentMineService()
    }
    /**
     * This is a getter, not a stored field, so every read goes through serviceReal, and the first
     * read creates it.
     */
    override val unreadCountEvent: LiveEvent<Int>
        get() = serviceReal.unreadCountEvent
}
