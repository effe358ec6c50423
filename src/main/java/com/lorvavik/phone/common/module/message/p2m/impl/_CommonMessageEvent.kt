/*
 * Provides the unread-count event through LiveEvent.delegate(); nothing in this class posts a
 * value to it.
 */
package com.lorvavik.phone.common.module.message.p2m.impl

import com.lorvavik.phone.common.module.message.p2m.api.CommonMessageEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

internal class _CommonMessageEvent : ModuleEvent, CommonMessageEvent {

    override val unreadCount: LiveEvent<Int> by LiveEvent.delegate()
}
