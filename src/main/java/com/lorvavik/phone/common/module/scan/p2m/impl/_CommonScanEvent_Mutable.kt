/*
 * Gives a writable mirror of the scan events, in which each property wraps the same-named
 * LiveEvent of the real _CommonScanEvent through LiveEvent.toMutable. _CommonScanEvent creates it
 * lazily, and callers reach it through CommonScanEvent.mutable().
 */
package com.lorvavik.phone.common.module.scan.p2m.impl

import com.lorvavik.phone.common.module.scan.model.event.BindChildEvent
import com.lorvavik.phone.common.module.scan.model.event.BindStudentIdCardEvent
import com.lorvavik.phone.common.module.scan.model.event.ConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.event.MutableLiveEvent

/**
 * Because this class and _CommonScanEvent both implement CommonScanEvent, adding a property to the
 * interface requires an override in both, or neither compiles.
 */
class _CommonScanEvent_Mutable(private val real: _CommonScanEvent) : CommonScanEvent {
    /**
     * Overriding a val with the subtype MutableLiveEvent is allowed in Kotlin, so callers of this
     * view get write access.
     */
    override val discernProblemResult: MutableLiveEvent<String>
            by LiveEvent.toMutable(real.discernProblemResult)

    override val s_joinClassResponse: MutableLiveEvent<JoinClassEvent>
            by LiveEvent.toMutable(real.s_joinClassResponse)

    override val p_joinGroupResponse: MutableLiveEvent<JoinGroupEvent>
            by LiveEvent.toMutable(real.p_joinGroupResponse)

    override val pt_joinGroupResponse: MutableLiveEvent<JoinGroupEvent>
            by LiveEvent.toMutable(real.pt_joinGroupResponse)

    override val p_bindChildEvent: MutableLiveEvent<BindChildEvent>
            by LiveEvent.toMutable(real.p_bindChildEvent)

    override val pt_bindChildEvent: MutableLiveEvent<BindChildEvent>
            by LiveEvent.toMutable(real.pt_bindChildEvent)

    override val p_confirmBindInfoEvent: MutableLiveEvent<ConfirmBindInfoEvent>
            by LiveEvent.toMutable(real.p_confirmBindInfoEvent)

    override val p_bindStudentIdCardEvent: MutableLiveEvent<BindStudentIdCardEvent>
            by LiveEvent.toMutable(real.p_bindStudentIdCardEvent)

    /**
     * Each property must read the same-named property of real, because pairing it with a different
     * one would post to the wrong channel.
     */
    override val pt_confirmBindInfoEvent: MutableLiveEvent<ConfirmBindInfoEvent>
            by LiveEvent.toMutable(real.pt_confirmBindInfoEvent)
}
