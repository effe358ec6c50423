/*
 * Backs the module's events: each public LiveEvent comes from a delegate, and a lazily built
 * writable view wraps this same object.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import com.lorvavik.phone.common.module.demo.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

internal class _CommonDemoEvent : ModuleEvent, CommonDemoEvent {
    /**
     * 获取可写视图对象，注意此对象不应该被外部调用
     */
    internal val _mutable: _CommonDemoEvent_Mutable by lazy(LazyThreadSafetyMode.NONE) { _CommonDemoEvent_Mutable(this) }

    /**
     * _CommonDemoEvent_Mutable turns this delegated instance into a writable view, so both views
     * share one event.
     */
    override val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle> by LiveEvent.delegate()
}
