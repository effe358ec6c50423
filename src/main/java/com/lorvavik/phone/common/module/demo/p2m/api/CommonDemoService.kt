/*
 * Service contract of the module, with a single no-argument test call.
 */
package com.lorvavik.phone.common.module.demo.p2m.api

import com.p2m.core.module.ModuleService

interface CommonDemoService : ModuleService {
    fun test()
}
