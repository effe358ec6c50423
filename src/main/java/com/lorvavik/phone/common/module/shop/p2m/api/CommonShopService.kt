/*
 * Service contract that the shop module exposes through CommonShopApi; _CommonShopService
 * implements it.
 */
package com.lorvavik.phone.common.module.shop.p2m.api

import android.app.Activity

import com.p2m.core.module.ModuleService

interface CommonShopService : ModuleService {

    /**
     * Opens the shop page at url; forwarded to ShopService by _CommonShopService.
     */
    fun openWebShopActivity(activity: Activity, url: String)
}
