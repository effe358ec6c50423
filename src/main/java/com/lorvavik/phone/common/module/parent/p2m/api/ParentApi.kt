/*
 * Module API combining ParentLauncher, ParentService and an empty event type.
 */
package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface ParentApi : ModuleApi<ParentLauncher, ParentService, EmptyModuleEvent>
