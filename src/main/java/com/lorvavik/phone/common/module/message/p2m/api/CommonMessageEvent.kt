package com.lorvavik.phone.common.module.message.p2m.api

import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

/**
 * Read-only event channels other modules observe; only this module posts to them.
 */
interface CommonMessageEvent : ModuleEvent {

    /**
     * 未读条数
     */
    val unreadCount: LiveEvent<Int>
}
