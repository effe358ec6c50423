/*
 * Concrete API object. Launcher and event are the shared empty objects. Service is a new
 * _CommonUpdateService created once per _CommonUpdateApi, and _CommonUpdate creates that API
 * lazily.
 */
package com.lorvavik.phone.common.module.update.p2m.impl

import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdateApi
import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdateService
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleLauncher

class _CommonUpdateApi : CommonUpdateApi {
    override val launcher: EmptyModuleLauncher = EmptyModuleLauncher
    override val service: CommonUpdateService = _CommonUpdateService()
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
