/*
 * Declares the module's API as one launcher, one service and an empty event type, all reached
 * through P2M.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface CommonAiServiceApi :
    ModuleApi<CommonAiServiceLauncher, CommonAiServiceService, EmptyModuleEvent>
