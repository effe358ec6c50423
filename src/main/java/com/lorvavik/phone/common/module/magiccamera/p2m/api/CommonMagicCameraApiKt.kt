/*
 * Exposes the CommonMagicCamera module API as top-level properties, with the Java facade class
 * named by JvmName. The launcher, service and event properties read through the cached API on
 * every access.
 */
@file:JvmName("CommonMagicCameraApiKt")

package com.lorvavik.phone.common.module.magiccamera.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleLauncher

/**
 * P2M.apiOf runs once, on first access; LazyThreadSafetyMode.NONE means it takes no lock.
 */
private val commonMagicCameraApiKitDelegate = lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(CommonMagicCamera::class.java)
}

val commonMagicCameraLauncherKit: EmptyModuleLauncher get() = commonMagicCameraApiKit.launcher

val commonMagicCameraServiceKit: CommonMagicCameraService get() = commonMagicCameraApiKit.service

val commonMagicCameraEventKit: EmptyModuleEvent get() = commonMagicCameraApiKit.event

val commonMagicCameraApiKit: CommonMagicCameraApi by commonMagicCameraApiKitDelegate
