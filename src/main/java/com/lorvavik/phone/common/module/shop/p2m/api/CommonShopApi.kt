package com.lorvavik.phone.common.module.shop.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

/**
 * Bundles the launcher and service; this module publishes no events, hence EmptyModuleEvent.
 */
interface CommonShopApi : ModuleApi<CommonShopLauncher, CommonShopService, EmptyModuleEvent>
