/*
 * Holds the Student module's live event, built by LiveEvent.delegate, plus a writable view used
 * from inside the module.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import com.lorvavik.phone.common.module.student.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.student.p2m.api.StudentEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

import kotlin.LazyThreadSafetyMode

internal class _StudentEvent : ModuleEvent, StudentEvent {

    /**
     * The view is created on first access without locking and then reused.
     */
    internal val _mutable by lazy(LazyThreadSafetyMode.NONE) {
        _StudentEvent_Mutable(this)
    }

    override val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle> by LiveEvent.delegate()
}
