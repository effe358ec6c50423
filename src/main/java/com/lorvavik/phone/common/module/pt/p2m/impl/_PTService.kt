/*
 * Implements the public service by forwarding each call to the module's own PTService class.
 */
package com.lorvavik.phone.common.module.pt.p2m.impl

import com.lorvavik.phone.common.module.pt.p2m.api.PTService
import com.p2m.core.module.ModuleService

internal class _PTService : ModuleService, PTService {
    /**
     * Built on the first call, so constructing _PTService does not create the real service.
     */
    private val serviceReal by lazy { com.lorvavik.phone.common.module.pt.PTService() }

    override fun test() {
        serviceReal.test()
    }
}
