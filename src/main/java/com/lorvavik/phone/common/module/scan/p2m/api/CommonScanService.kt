/*
 * Defines the calls other modules use to open the scan screen, with or without an action string.
 */
package com.lorvavik.phone.common.module.scan.p2m.api

import android.app.Activity

import com.p2m.core.module.ModuleService

interface CommonScanService : ModuleService {

    /**
     * 1 需要跳转意图
     * 2 根据扫码结果
     * 3 跳转意图再扫码结果
     */
    fun openCommonScanActivity(activity: Activity, action: String?)

    fun openCommonScanActivity(activity: Activity)

    fun test()


}
