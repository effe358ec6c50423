@file:JvmName("PTApiKt")

package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.P2M

/**
 * [PTLauncher]
 */
val PTLauncherKit: PTLauncher
    get() = PTApiKit.launcher

/**
 * [PTService]
 */
val PTServiceKit: PTService
    get() = PTApiKit.service

/**
 * [PTEvent]
 */
val PTEventKit: PTEvent
    get() = PTApiKit.event

/**
 * [PTApi]
 */
val PTApiKit: PTApi by lazy(LazyThreadSafetyMode.NONE) { P2M.apiOf(PT::class.java) }
