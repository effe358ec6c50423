/*
 * Meets the module's init contract by delegating every ModuleInit member to a new
 * CommonAiServiceInit from the init package, created with this object.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.impl

import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceInit
import com.p2m.core.module.ModuleInit

class _CommonAiServiceInit : CommonAiServiceInit,
    ModuleInit by com.lorvavik.phone.common.module.aiservice.init.CommonAiServiceInit()
