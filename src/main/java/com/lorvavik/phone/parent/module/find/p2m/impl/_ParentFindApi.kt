/*
 * Bundles the module's launcher and service implementations, both created eagerly with this
 * object, and exposes the shared empty event instance, so the module publishes no events of its
 * own.
 */
package com.lorvavik.phone.parent.module.find.p2m.impl

import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindApi
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindLauncher
import com.lorvavik.phone.parent.module.find.p2m.api.ParentFindService
import com.p2m.core.module.EmptyModuleEvent

internal class _ParentFindApi : ParentFindApi {

    override val launcher: ParentFindLauncher = _ParentFindLauncher()

    override val service: ParentFindService = _ParentFindService()

    override val event: EmptyModuleEvent = EmptyModuleEvent.INSTANCE
}
