/*
 * Declares the Main API and shortcuts to its launcher, service and event parts.
 */
package com.lorvavik.phone.common.module.main.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi
import kotlin.LazyThreadSafetyMode

interface MainApi : ModuleApi<MainLauncher, MainService, EmptyModuleEvent>

val MainLauncherKit: MainLauncher get() = MainApiKit.launcher
val MainServiceKit: MainService get() = MainApiKit.service
val MainEventKit: EmptyModuleEvent get() = MainApiKit.event
/**
 * Fetched on first read without synchronization, and the three getters above each read through it.
 */
val MainApiKit: MainApi by lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(Main::class.java)
}
