/*
 * Service contract for other modules; _PTService forwards test() to the module's PTService class.
 */
package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.ModuleService

// Service
interface PTService : ModuleService {

    fun test()
}
