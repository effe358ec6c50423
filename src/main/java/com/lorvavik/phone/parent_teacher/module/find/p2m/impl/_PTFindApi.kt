/*
 * Supplies the find module's launcher, created once per API object, plus P2M's empty service and
 * event singletons, because the module offers neither.
 */
package com.lorvavik.phone.parent_teacher.module.find.p2m.impl

import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFindApi
import com.lorvavik.phone.parent_teacher.module.find.p2m.api.PTFindLauncher
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleService

internal class _PTFindApi : PTFindApi {
    override val launcher: PTFindLauncher = _PTFindLauncher()
    override val service: EmptyModuleService = EmptyModuleService
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
