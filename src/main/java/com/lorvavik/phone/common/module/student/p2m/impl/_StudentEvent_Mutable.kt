/*
 * Offers the same event property as _StudentEvent, but typed as MutableLiveEvent.
 * LiveEvent.toMutable derives it from the wrapped real instance.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import com.lorvavik.phone.common.module.student.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.student.p2m.api.StudentEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.event.MutableLiveEvent

/**
 * _StudentEvent 的可变视图
 */
internal class _StudentEvent_Mutable(private val real: _StudentEvent) : StudentEvent {

    override val mainFragmentLifecycle: MutableLiveEvent<MainFragmentLifecycle> by LiveEvent.toMutable(real.mainFragmentLifecycle)
}
