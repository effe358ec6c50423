package com.lorvavik.phone.common.module.shop.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * module初始化
 */
interface CommonShopModuleInit : ModuleInit
