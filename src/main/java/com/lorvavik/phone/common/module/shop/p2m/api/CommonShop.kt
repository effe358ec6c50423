package com.lorvavik.phone.common.module.shop.p2m.api

import com.p2m.core.module.Module

/**
 * Abstract module type that P2M.apiOf looks up to find this module's API.
 */
abstract class CommonShop : Module<CommonShopApi>()
