/*
 * Top-level accessors fetch the module API through P2M.apiOf once, on first use. They then expose
 * its launcher, service and event parts.
 */
@file:JvmName("ParentFindApiKt")

package com.lorvavik.phone.parent.module.find.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent

/**
 * LazyThreadSafetyMode.NONE skips locking, so the first access must not race across threads.
 */
private val parentFindApiKitDelegate = lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(ParentFind::class.java)
}

val parentFindLauncherKit: ParentFindLauncher get() = parentFindApiKit.launcher
val parentFindServiceKit: ParentFindService get() = parentFindApiKit.service
val parentFindEventKit: EmptyModuleEvent get() = parentFindApiKit.event

val parentFindApiKit: ParentFindApi get() = parentFindApiKitDelegate.value
