/*
 * Declares the Student module's API and top-level shortcuts. They resolve the API once through
 * P2M.apiOf on first access and then read its launcher, service or event.
 */
package com.lorvavik.phone.common.module.student.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.ModuleApi

import kotlin.LazyThreadSafetyMode

/**
 * 聚合所有API
 */
interface StudentApi : ModuleApi<StudentLauncher, StudentService, StudentEvent>

val StudentApiKit by lazy<StudentApi>(LazyThreadSafetyMode.NONE) {
    P2M.apiOf(Student::class.java)
}

val StudentLauncherKit: StudentLauncher
    get() = StudentApiKit.launcher
val StudentServiceKit: StudentService
    get() = StudentApiKit.service
val StudentEventKit: StudentEvent
    get() = StudentApiKit.event
