/*
 * Assembles the parent module's API: a real launcher, a service object with no members, and
 * EmptyModuleEvent, so the module exposes no calls or events.
 */
package com.lorvavik.phone.common.module.parent.p2m.impl

import com.lorvavik.phone.common.module.parent.p2m.api.ParentApi
import com.lorvavik.phone.common.module.parent.p2m.api.ParentLauncher
import com.lorvavik.phone.common.module.parent.p2m.api.ParentService
import com.p2m.core.module.EmptyModuleEvent

class _ParentApi : ParentApi {
    override val launcher: ParentLauncher = _ParentLauncher()
    override val service: ParentService = object : ParentService {}
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
