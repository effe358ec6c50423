/*
 * Exposes top-level shortcuts to the CommonAccount module API, which is resolved once through P2M
 * and then reused by the launcher, service and event getters.
 */
@file:JvmName("CommonAccountApiKt")

package com.lorvavik.phone.common.module.account.p2m.api

import com.p2m.core.P2M

val CommonAccountApiKit: CommonAccountApi by lazy(LazyThreadSafetyMode.NONE) { P2M.apiOf(CommonAccount::class.java) }

val CommonAccountLauncherKit: CommonAccountLauncher
    get() = CommonAccountApiKit.launcher

val CommonAccountServiceKit: CommonAccountService
    get() = CommonAccountApiKit.service

val CommonAccountEventKit: CommonAccountEvent
    get() = CommonAccountApiKit.event
