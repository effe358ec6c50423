/*
 * Declares the scan module service, which opens the scan screen from an activity, optionally with
 * an action string.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import android.app.Activity
import com.p2m.core.module.ModuleService

/**
 * module 服务
 */
interface CommonScanModuleService : ModuleService {
    fun test()
    fun openCommonScanActivity(activity: Activity)
    fun openCommonScanActivity(activity: Activity, action: String?)
}
