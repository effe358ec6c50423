/*
 * Top-level shortcuts to the CommonDemo module's API: the API object is fetched from P2M once, and
 * each other property reads it again on every access.
 */
@file:JvmName("CommonDemoApiKt")

package com.lorvavik.phone.common.module.demo.p2m.api

import com.p2m.core.P2M

val CommonDemoApiKit: CommonDemoApi by lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(CommonDemo::class.java)
}

val CommonDemoLauncherKit: CommonDemoLauncher
    get() {
        return CommonDemoApiKit.launcher
    }

val CommonDemoServiceKit: CommonDemoService
    get() {
        return CommonDemoApiKit.service
    }

val CommonDemoEventKit: CommonDemoEvent
    get() {
        return CommonDemoApiKit.event
    }
