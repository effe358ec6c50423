/*
 * Cross-module service contract that exposes an unread count as an observable LiveEvent.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.api

import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleService

interface PTMineService : ModuleService {
    val unreadCountEvent: LiveEvent<Int>
}
