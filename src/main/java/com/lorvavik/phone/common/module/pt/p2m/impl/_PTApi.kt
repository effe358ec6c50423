/*
 * Groups the module's launcher, service and event implementations into a single API object.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import com.lorvavik.phone.common.module.pt.p2m.api.PTApi
import com.lorvavik.phone.common.module.pt.p2m.api.PTEvent
import com.lorvavik.phone.common.module.pt.p2m.api.PTLauncher
import com.lorvavik.phone.common.module.pt.p2m.api.PTService

internal class _PTApi : PTApi {

    /**
     * All three are built when _PTApi is constructed, and _PT's lazy api delays that until first
     * access.
     */
    override val launcher: PTLauncher = _PTLauncher()
    override val service: PTService = _PTService()
    override val event: PTEvent = _PTEvent()
}
