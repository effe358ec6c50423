/*
 * Defines the module's API contract and top-level shortcuts that fetch it once from P2M and expose
 * its launcher, service and event.
 */
package com.lorvavik.phone.parent.module.mine.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface ParentMineApi : ModuleApi<ParentMineLauncher, ParentMineService, EmptyModuleEvent>

val parentMineLauncherKit: ParentMineLauncher
    get() = ParentMineApiKit.launcher

val parentMineServiceKit: ParentMineService
    get() = ParentMineApiKit.service

val parentMineEventKit: EmptyModuleEvent
    get() = ParentMineApiKit.event

/**
 * NONE mode does no locking, so the first read must not race across threads.
 */
val ParentMineApiKit: ParentMineApi by lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(ParentMine::class.java)
}
