/*
 * Declares the shop module service, which opens a web shop screen for a URL.
 */
package com.lorvavik.phone.common.module.shop.p2m.api

import android.app.Activity
import com.p2m.core.module.ModuleService

/**
 * module 服务
 */
interface CommonShopModuleService : ModuleService {
    fun openWebShopActivity(activity: Activity, url: String)
}
