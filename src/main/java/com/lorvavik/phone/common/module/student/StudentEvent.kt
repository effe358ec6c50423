/*
 * Declares the student module's P2M API event, which exposes the main fragment lifecycle value.
 */
package com.lorvavik.phone.common.module.student

import com.lorvavik.phone.common.module.student.data.event.MainFragmentLifecycle
import com.p2m.annotation.module.api.ApiEvent

/**
 * 事件
 */
@ApiEvent
interface StudentEvent {
    val mainFragmentLifecycle: MainFragmentLifecycle
}
