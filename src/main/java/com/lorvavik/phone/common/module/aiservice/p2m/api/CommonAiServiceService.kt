/*
 * The service contract this module offers to callers through P2M; the implementation forwards test
 * to AiService.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.api

import com.p2m.core.module.ModuleService

interface CommonAiServiceService : ModuleService {
    fun test()
}
