/*
 * Top-level shortcuts for the update module. The API is fetched from P2M once, using the
 * CommonUpdate class as the key, and then cached. The launcher, service and event getters read
 * through that cached API each time they are accessed.
 */
@file:JvmName("CommonUpdateApiKt")

package com.lorvavik.phone.common.module.update.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleLauncher
import kotlin.LazyThreadSafetyMode

val CommonUpdateApiKit: CommonUpdateApi by lazy(LazyThreadSafetyMode.NONE) { P2M.apiOf(CommonUpdate::class.java) }
val CommonUpdateLauncherKit: EmptyModuleLauncher
    get() = CommonUpdateApiKit.launcher
val CommonUpdateServiceKit: CommonUpdateService
    get() = CommonUpdateApiKit.service
val CommonUpdateEventKit: EmptyModuleEvent
    get() = CommonUpdateApiKit.event
