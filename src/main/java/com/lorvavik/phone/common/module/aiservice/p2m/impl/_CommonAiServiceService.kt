/*
 * Implements the module service by forwarding test to an AiService that is created lazily on the
 * first call, so no AiService exists until a caller needs one.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.impl

import com.lorvavik.phone.common.module.aiservice.AiService
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceService
import com.p2m.core.module.ModuleService

class _CommonAiServiceService : ModuleService, CommonAiServiceService {

    private val serviceReal by lazy { AiService() }

    override fun test() {
        serviceReal.test()
    }
}
