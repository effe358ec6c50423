package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * module初始化
 */
interface PTModuleInit : ModuleInit
