/*
 * Writable counterpart of _PTEvent that turns each of the real event's LiveEvents into a
 * MutableLiveEvent.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import com.lorvavik.phone.common.module.pt.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.pt.p2m.api.PTEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.event.MutableLiveEvent

internal class _PTEvent_Mutable(private val real: _PTEvent) : PTEvent {

    /**
     * Derived from real's event through LiveEvent.toMutable, and internal code reaches it through
     * PTEvent.mutable().
     */
    override val mainFragmentLifecycle: MutableLiveEvent<MainFragmentLifecycle> by LiveEvent.toMutable(real.mainFragmentLifecycle)
}
