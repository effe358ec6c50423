/*
 * Bundles the launcher and service implementations with an empty event object. Both are built
 * eagerly with this object, which _CommonAiService creates the first time its api is read.
 */
package com.lorvavik.phone.common.module.aiservice.p2m.impl

import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceApi
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceLauncher
import com.lorvavik.phone.common.module.aiservice.p2m.api.CommonAiServiceService
import com.p2m.core.module.EmptyModuleEvent

class _CommonAiServiceApi : CommonAiServiceApi {

    override val launcher: CommonAiServiceLauncher = _CommonAiServiceLauncher()
    override val service: CommonAiServiceService = _CommonAiServiceService()
    /**
     * The module publishes no events.
     */
    override val event = EmptyModuleEvent
}
