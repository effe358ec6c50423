/*
 * Declares the events the Student module publishes: one live event carrying MainFragmentLifecycle
 * values.
 */
package com.lorvavik.phone.common.module.student.p2m.api

import com.lorvavik.phone.common.module.student.data.event.MainFragmentLifecycle
import com.p2m.core.event.LiveEvent
import com.p2m.core.module.ModuleEvent

interface StudentEvent : ModuleEvent {

    val mainFragmentLifecycle: LiveEvent<MainFragmentLifecycle>
}
