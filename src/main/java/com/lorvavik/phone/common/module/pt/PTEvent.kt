/*
 * Declares the single event the PT module offers to others: its main fragment's lifecycle state.
 */
package com.lorvavik.phone.common.module.pt

import com.lorvavik.phone.common.module.pt.data.event.MainFragmentLifecycle
import com.p2m.annotation.module.api.ApiEvent

/**
 * PT 模块对外提供的事件。
 */
@ApiEvent
interface PTEvent {
    val mainFragmentLifecycle: MainFragmentLifecycle
}
