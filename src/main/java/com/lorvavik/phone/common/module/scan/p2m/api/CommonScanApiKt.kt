/*
 * Gives top-level shortcuts to the scan module's API, and every getter reads through one lazily
 * fetched CommonScanApiKit.
 */
@file:JvmName("CommonScanApiKt")

package com.lorvavik.phone.common.module.scan.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleLauncher

import kotlin.LazyThreadSafetyMode

/**
 * NONE mode does no locking, so the first access should come from one thread.
 */
val CommonScanApiKit by lazy(LazyThreadSafetyMode.NONE) { P2M.apiOf(CommonScan::class.java) }
val commonScanLauncherKit: EmptyModuleLauncher get() = CommonScanApiKit.launcher
val commonScanServiceKit: CommonScanService get() = CommonScanApiKit.service
val commonScanEventKit: CommonScanEvent get() = CommonScanApiKit.event
