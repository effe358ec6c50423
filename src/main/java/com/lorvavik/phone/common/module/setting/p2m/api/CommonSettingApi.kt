/*
 * Declares the module API as a launcher for the setting screens, with empty service and event.
 */
package com.lorvavik.phone.common.module.setting.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleService
import com.p2m.core.module.ModuleApi

interface CommonSettingApi : ModuleApi<CommonSettingLauncher, EmptyModuleService, EmptyModuleEvent>
