package com.lorvavik.phone.common.module.scan.p2m.api

import com.p2m.core.module.EmptyModuleLauncher
import com.p2m.core.module.ModuleApi

/**
 * module api
 */
interface CommonScanModuleApi :
    ModuleApi<EmptyModuleLauncher, CommonScanModuleService, CommonScanModuleEvent>
