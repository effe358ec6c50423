/*
 * Declares events that other modules observe; internal code posts them through the view returned
 * by mutable().
 */
package com.lorvavik.phone.common.module.pt.p2m.api

import com.lorvavik.phone.common.module.pt.data.event.MainFragmentLifecycle
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

// 此处需要根据业务，定义跨模块间的消息通信。
interface PTEvent : ModuleEvent {

    val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle>
}
