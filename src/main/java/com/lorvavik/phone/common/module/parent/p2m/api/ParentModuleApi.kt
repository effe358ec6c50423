package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

/**
 * module api
 */
interface ParentModuleApi : ModuleApi<ParentModuleLauncher, ParentModuleService, EmptyModuleEvent>
