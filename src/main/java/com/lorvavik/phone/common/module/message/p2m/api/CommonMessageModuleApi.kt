package com.lorvavik.phone.common.module.message.p2m.api

import com.p2m.core.module.ModuleApi

/**
 * module api
 */
interface CommonMessageModuleApi :
    ModuleApi<CommonMessageModuleLauncher, CommonMessageModuleService, CommonMessageModuleEvent>
