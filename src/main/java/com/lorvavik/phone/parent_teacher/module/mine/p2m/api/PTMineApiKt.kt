/*
 * Top-level accessors that fetch this module's API from P2M once and hand out its launcher,
 * service and event.
 */
@file:JvmName("PTMineApiKt")

package com.lorvavik.phone.parent_teacher.module.mine.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent

import kotlin.LazyThreadSafetyMode

/**
 * 获取当前模块的Api实例
 */
val PTMineApiKit: PTMineApi by lazy(LazyThreadSafetyMode.NONE) {
    // LazyThreadSafetyMode.NONE adds no locking, so the first access should come from a single
    // thread.
    P2M.apiOf(PTMine::class.java)
}

fun getPTMineLauncherKit(): PTMineLauncher = PTMineApiKit.launcher

fun getPTMineServiceKit(): PTMineService = PTMineApiKit.service

fun getPTMineEventKit(): EmptyModuleEvent = PTMineApiKit.event
