/*
 * Read-only event holder; _mutable wraps this same instance so the mutable() extension can send
 * events that observers of mainFragmentLifecycle receive.
 */
package com.lorvavik.phone.common.module.teacher.p2m.impl

import com.lorvavik.phone.common.module.teacher.data.event.MainFragmentLifecycle
import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherEvent
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

import kotlin.LazyThreadSafetyMode

class _TeacherEvent : ModuleEvent, TeacherEvent {
  override val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle> by LiveEvent.delegate()

  /**
   * Internal so that only this module can reach the sending side.
   */
  internal val _mutable: _TeacherEvent_Mutable by lazy(LazyThreadSafetyMode.NONE) {
    _TeacherEvent_Mutable(this)
  }
}
