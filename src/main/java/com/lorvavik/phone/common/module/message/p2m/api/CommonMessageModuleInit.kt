package com.lorvavik.phone.common.module.message.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * module初始化
 */
interface CommonMessageModuleInit : ModuleInit
