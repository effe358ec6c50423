/*
 * Declares the module's public events as LiveEvent, while the writable MutableLiveEvent view is
 * kept internal to the impl package.
 */
package com.lorvavik.phone.common.module.demo.p2m.api

import com.lorvavik.phone.common.module.demo.data.event.MainFragmentLifecycle
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

interface CommonDemoEvent : ModuleEvent {
    /**
     * 主页Fragment的生命周期事件
     */
    val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle>
}
