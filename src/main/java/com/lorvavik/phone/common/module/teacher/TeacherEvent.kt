/*
 * Declares, under ApiEvent, an accessor for the main fragment's lifecycle state.
 */
package com.lorvavik.phone.common.module.teacher

import com.lorvavik.phone.common.module.teacher.data.event.MainFragmentLifecycle
import com.p2m.annotation.module.api.ApiEvent

/**
 * DESC：事件总线
 */
@ApiEvent
interface TeacherEvent {

    fun getMainFragmentLifecycle(): MainFragmentLifecycle

}
