package com.lorvavik.phone.common.module.setting.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * module初始化
 */
interface CommonSettingModuleInit : ModuleInit
