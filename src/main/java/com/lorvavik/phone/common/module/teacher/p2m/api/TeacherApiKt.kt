/*
 * Global accessors: the API is fetched from P2M once, and each getter reads through it.
 */
package com.lorvavik.phone.common.module.teacher.p2m.api

import com.p2m.core.P2M

import kotlin.LazyThreadSafetyMode

/**
 * NONE mode takes no lock, so two threads racing on the first read may call apiOf twice.
 */
private val teacherApiKitDelegate: TeacherApi by lazy(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(Teacher::class.java)
}

/**
 * 统一全局访问入口
 */
val teacherLauncherKit: TeacherLauncher
    get() = teacherApiKit.launcher

val teacherServiceKit: TeacherService
    get() = teacherApiKit.service

val teacherEventKit: TeacherEvent
    get() = teacherApiKit.event

val teacherApiKit: TeacherApi
    get() = teacherApiKitDelegate
