/*
 * Declares the PT module service contract with one no-argument test method.
 */
package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.ModuleService

/**
 * module 服务
 */
interface PTModuleService : ModuleService {
  fun test()
}
