package com.lorvavik.phone.common.module.message.p2m.api

import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

/**
 * 消息模块的扩展功能走事件
 * 统一使用 LiveEvent
 */
interface CommonMessageModuleEvent : ModuleEvent {
    /**
     * 未读条数
     */
    fun getUnreadCount():LiveEvent<Int>
}
