/*
 * Gives the unread count event to other modules through the annotation.
 */
package com.lorvavik.phone.student.module.mine

import com.p2m.annotation.module.api.ApiService
import com.p2m.core.event.LiveEvent

/**
 * Exposes the student mine module's unread count to the main screen through the ApiService
 * annotation.
 */
@ApiService
class StudentMineService {

    /**
     * Every instance returns the same companion event, so all holders see one stream.
     */
    val unreadCountEvent: LiveEvent<Int> get() = Companion.unreadCountEvent

    private companion object {
        val unreadCountEvent: LiveEvent<Int> by LiveEvent.delegate()
    }
}
