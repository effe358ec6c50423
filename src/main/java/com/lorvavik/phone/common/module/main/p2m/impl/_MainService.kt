/*
 * Forwards test() to the module's real MainService, which is created lazily on the first call.
 */
package com.lorvavik.phone.common.module.main.p2m.impl

import com.lorvavik.phone.common.module.main.p2m.api.MainService
import com.p2m.core.module.ModuleService

class _MainService : ModuleService, MainService {

    /**
     * Default lazy is synchronized, so only one instance is created.
     */
    private val serviceReal: com.lorvavik.phone.common.module.main.MainService by lazy { com.lorvavik.phone.common.module.main.MainService() }

    override fun test() {
        serviceReal.test()
    }
}
