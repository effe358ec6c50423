/*
 * ParentApiKit fetches the Parent API once, lazily and without synchronization. The launcher,
 * service and event properties read from it on every access.
 */
@file:JvmName("ParentApiKt")

package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent

val ParentApiKit: ParentApi by lazy(mode = LazyThreadSafetyMode.NONE) {
    P2M.apiOf(Parent::class.java)
}

val ParentLauncherKit: ParentLauncher
    get() = ParentApiKit.launcher

val ParentServiceKit: ParentService
    get() = ParentApiKit.service

val ParentEventKit: EmptyModuleEvent
    get() = ParentApiKit.event
