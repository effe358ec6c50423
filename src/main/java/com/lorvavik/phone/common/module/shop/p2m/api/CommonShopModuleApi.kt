package com.lorvavik.phone.common.module.shop.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

/**
 * module api
 */
interface CommonShopModuleApi : ModuleApi<CommonShopModuleLauncher, CommonShopModuleService, EmptyModuleEvent>
