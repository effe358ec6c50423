package com.lorvavik.phone.common.module.demo.p2m.impl

import com.lorvavik.phone.common.module.demo.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.event.MutableLiveEvent

/**
 * 为[CommonDemoEvent]提供可写能力，注意此对象不应该被外部调用
 */
internal class _CommonDemoEvent_Mutable(private val real: _CommonDemoEvent) : CommonDemoEvent {
    /**
     * 主页Fragment的生命周期事件
     */
    override val mainFragmentLifecycle: MutableLiveEvent<MainFragmentLifecycle>
            by LiveEvent.toMutable(real.mainFragmentLifecycle)
}
