/*
 * Module API of the find module: one launcher, no service and no events.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleService
import com.p2m.core.module.ModuleApi

interface PTFindApi : ModuleApi<PTFindLauncher, EmptyModuleService, EmptyModuleEvent>
