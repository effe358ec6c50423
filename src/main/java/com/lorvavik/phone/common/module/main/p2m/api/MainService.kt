/*
 * Service interface offering one test call, backed by _MainService.
 */
package com.lorvavik.phone.common.module.main.p2m.api

import com.p2m.core.module.ModuleService

interface MainService : ModuleService {
    fun test()
}
