/*
 * Backs each public scan event with a LiveEvent from the P2M delegate and keeps a lazily built
 * mutable wrapper over these same properties. Callers holding CommonScanEvent see only LiveEvent,
 * while code in the impl package can reach _mutable through mutable() to get MutableLiveEvent
 * versions. Any event added here also needs a matching entry in _CommonScanEvent_Mutable.
 */
package com.lorvavik.phone.common.module.scan.p2m.impl

import com.lorvavik.phone.common.module.scan.model.event.BindChildEvent
import com.lorvavik.phone.common.module.scan.model.event.BindStudentIdCardEvent
import com.lorvavik.phone.common.module.scan.model.event.ConfirmBindInfoEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinClassEvent
import com.lorvavik.phone.common.module.scan.model.event.JoinGroupEvent
import com.lorvavik.phone.common.module.scan.p2m.api.CommonScanEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

import kotlin.LazyThreadSafetyMode

class _CommonScanEvent : ModuleEvent, CommonScanEvent {
    /**
     * Built on the first mutable() call, and NONE mode does no locking, so that first call should
     * come from one thread.
     */
    internal val _mutable: _CommonScanEvent_Mutable by lazy(LazyThreadSafetyMode.NONE) { _CommonScanEvent_Mutable(this) }

    /**
     * The mutable wrapper passes each delegated LiveEvent to LiveEvent.toMutable.
     */
    override val discernProblemResult: LiveEvent<String> by LiveEvent.delegate()

    override val s_joinClassResponse: LiveEvent<JoinClassEvent> by LiveEvent.delegate()

    override val p_joinGroupResponse: LiveEvent<JoinGroupEvent> by LiveEvent.delegate()

    override val pt_joinGroupResponse: LiveEvent<JoinGroupEvent> by LiveEvent.delegate()

    override val p_bindChildEvent: LiveEvent<BindChildEvent> by LiveEvent.delegate()

    override val pt_bindChildEvent: LiveEvent<BindChildEvent> by LiveEvent.delegate()

    override val p_confirmBindInfoEvent: LiveEvent<ConfirmBindInfoEvent> by LiveEvent.delegate()

    override val p_bindStudentIdCardEvent: LiveEvent<BindStudentIdCardEvent> by LiveEvent.delegate()

    override val pt_confirmBindInfoEvent: LiveEvent<ConfirmBindInfoEvent> by LiveEvent.delegate()
}
