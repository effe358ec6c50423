package com.lorvavik.phone.common.module.setting.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleService
import com.p2m.core.module.ModuleApi

/**
 * module api
 */
interface CommonSettingModuleApi :
    ModuleApi<CommonSettingModuleLauncher, EmptyModuleService, EmptyModuleEvent>
