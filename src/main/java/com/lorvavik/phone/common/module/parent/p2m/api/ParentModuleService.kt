package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.ModuleService

/**
 * module 服务
 */
interface ParentModuleService : ModuleService
