/*
 * Top-level shortcuts to the setting module's API: the launcher, service and event getters each
 * read from one API object fetched from P2M.
 */
@file:JvmName("CommonSettingApiKt")

package com.lorvavik.phone.common.module.setting.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleService

import kotlin.LazyThreadSafetyMode

val CommonSettingLauncherKit: CommonSettingLauncher get() = CommonSettingApiKit.launcher

val CommonSettingServiceKit: EmptyModuleService get() = CommonSettingApiKit.service

val CommonSettingEventKit: EmptyModuleEvent get() = CommonSettingApiKit.event

/**
 * NONE skips locking, so first access should come from one thread or the lookup may run twice.
 */
val CommonSettingApiKit: CommonSettingApi by lazy(LazyThreadSafetyMode.NONE) {
	P2M.apiOf(CommonSetting::class.java)
}
