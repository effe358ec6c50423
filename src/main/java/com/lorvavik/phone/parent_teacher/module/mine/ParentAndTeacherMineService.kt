/*
 * Every instance returns the same companion-held LiveEvent, so a count posted through one service
 * object reaches the observers of any other.
 */
package com.lorvavik.phone.parent_teacher.module.mine

import com.p2m.annotation.module.api.ApiService
import com.p2m.core.event.LiveEvent

/**
 * Exposes the parent-and-teacher mine module's unread count to the main screen through the
 * ApiService annotation.
 */
@ApiService
class ParentAndTeacherMineService {

    val unreadCountEvent: LiveEvent<Int> get() = Companion.unreadCountEvent

    private companion object {
        val unreadCountEvent: LiveEvent<Int> by LiveEvent.delegate()
    }
}
