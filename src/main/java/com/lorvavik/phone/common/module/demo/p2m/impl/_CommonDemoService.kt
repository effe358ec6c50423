/*
 * Serves the module interface by forwarding each call to a lazily created CommonDemoService from
 * the module's root package.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoService
import com.p2m.core.module.ModuleService

internal class _CommonDemoService : ModuleService, CommonDemoService {

    private val serviceReal by lazy { com.lorvavik.phone.common.module.demo.CommonDemoService() }

    override fun test() {
        serviceReal.test()
    }
}
