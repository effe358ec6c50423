/*
 * Declares the PT module's event contract: a LiveEvent carrying MainFragmentLifecycle values that
 * other modules can observe.
 */
package com.lorvavik.phone.common.module.pt.p2m.api

import com.lorvavik.phone.common.module.pt.data.event.MainFragmentLifecycle
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

/**
 * 扩展功能走事件
 * 统一使用 LiveEvent
 */
interface PTModuleEvent : ModuleEvent {
    fun getMainFragmentLifecycle(): LiveEvent<MainFragmentLifecycle>
}
