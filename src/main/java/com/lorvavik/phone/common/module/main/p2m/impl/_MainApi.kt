/*
 * Assembles the module API: launcher and service are created eagerly with each _MainApi instance,
 * and the event slot holds the shared EmptyModuleEvent object.
 */
package com.lorvavik.phone.common.module.main.p2m.impl

import com.lorvavik.phone.common.module.main.p2m.api.MainApi
import com.lorvavik.phone.common.module.main.p2m.api.MainLauncher
import com.lorvavik.phone.common.module.main.p2m.api.MainService
import com.p2m.core.module.EmptyModuleEvent

class _MainApi : MainApi {
    override val launcher: MainLauncher =  _MainLauncher()

    override val service: MainService = _MainService()

    override val event: EmptyModuleEvent = EmptyModuleEvent
}
