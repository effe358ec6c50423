/*
 * Student mine service: publishes an unread count as a LiveEvent of Int.
 */
package com.lorvavik.phone.student.module.mine.p2m.api

import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

interface StudentMineService : ModuleService {

    val unreadCountEvent: LiveEvent<Int>
}
