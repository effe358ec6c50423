package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.ModuleApi

/**
 * module api
 */
interface PTModuleApi : ModuleApi<PTModuleLauncher, PTModuleService, PTModuleEvent>
