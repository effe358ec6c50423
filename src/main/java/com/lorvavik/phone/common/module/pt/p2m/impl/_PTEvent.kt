/*
 * Public event implementation that lazily builds a writable _mutable view over itself for internal
 * posting.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import com.lorvavik.phone.common.module.pt.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.pt.p2m.api.PTEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

internal class _PTEvent : ModuleEvent, PTEvent {

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first access should come from a single
     * thread.
     */
    internal val _mutable: _PTEvent_Mutable by lazy(LazyThreadSafetyMode.NONE) { _PTEvent_Mutable(this) }

    override val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle> by LiveEvent.delegate()
}
