/*
 * Top-level accessors for the module's API. The API object is fetched from P2M once, on first use,
 * and the launcher, service and event getters read through it on every access.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent

import kotlin.LazyThreadSafetyMode

/**
 * With NONE there is no locking, so simultaneous first accesses from several threads may each
 * query P2M.
 */
val CommonAiServiceApiKit: CommonAiServiceApi by lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(CommonAiService::class.java)
}

val CommonAiServiceLauncherKit: CommonAiServiceLauncher get() = CommonAiServiceApiKit.launcher

val CommonAiServiceServiceKit: CommonAiServiceService get() = CommonAiServiceApiKit.service

val CommonAiServiceEventKit: EmptyModuleEvent get() = CommonAiServiceApiKit.event
