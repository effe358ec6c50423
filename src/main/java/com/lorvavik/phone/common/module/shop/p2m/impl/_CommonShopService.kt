/*
 * The shop service that _CommonShopApi hands out. It creates ShopService lazily on the first call
 * and reuses that one instance for every later call.
 */
package com.lorvavik.phone.common.module.shop.p2m.impl

import android.app.Activity

import com.lorvavik.phone.common.module.shop.ShopService
import com.lorvavik.phone.common.module.shop.p2m.api.CommonShopService
import com.p2m.core.module.ModuleService

/**
 * Thin pass-through; each call forwards unchanged to ShopService.
 */
internal class _CommonShopService : CommonShopService, ModuleService {

    private val serviceReal by lazy { ShopService() }

    override fun openWebShopActivity(activity: Activity, url: String) {
        serviceReal.openWebShopActivity(activity, url)
    }
}
