/*
 * Service interface for this module that declares no methods beyond ModuleService.
 */
package com.lorvavik.phone.common.module.parent.p2m.api

import com.p2m.core.module.ModuleService

interface ParentService : ModuleService
