/*
 * Sets CommonUpdateService as the module's service type, with empty launcher and event types.
 */
package com.lorvavik.phone.common.module.update.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleLauncher
import com.p2m.core.module.ModuleApi

interface CommonUpdateApi: ModuleApi<EmptyModuleLauncher, CommonUpdateService, EmptyModuleEvent>
