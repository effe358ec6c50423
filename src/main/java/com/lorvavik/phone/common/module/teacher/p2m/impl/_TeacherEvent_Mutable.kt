/*
 * Sending view of a _TeacherEvent: its event is a mutable wrapper over real's
 * mainFragmentLifecycle, narrowed from the interface's LiveEvent type.
 */
package com.lorvavik.phone.common.module.teacher.p2m.impl

import com.lorvavik.phone.common.module.teacher.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.event.MutableLiveEvent

class _TeacherEvent_Mutable(private val real: _TeacherEvent) : TeacherEvent {
  override val mainFragmentLifecycle: MutableLiveEvent<MainFragmentLifecycle> by LiveEvent.toMutable(real.mainFragmentLifecycle)
}
