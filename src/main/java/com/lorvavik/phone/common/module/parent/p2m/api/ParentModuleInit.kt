package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * module初始化
 */
interface ParentModuleInit : ModuleInit
