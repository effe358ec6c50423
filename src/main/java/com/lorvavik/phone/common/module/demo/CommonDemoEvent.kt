/*
 * Declares an event interface, marked @ApiEvent, that carries the main fragment's lifecycle state.
 */
package com.lorvavik.phone.common.module.demo

import com.lorvavik.phone.common.module.demo.data.event.MainFragmentLifecycle
import com.p2m.annotation.module.api.ApiEvent

@ApiEvent
interface CommonDemoEvent {

    val mainFragmentLifecycle: MainFragmentLifecycle

}
