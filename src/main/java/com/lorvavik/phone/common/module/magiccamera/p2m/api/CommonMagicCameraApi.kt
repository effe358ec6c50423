/*
 * Module API with empty launcher and event types; its only real part is CommonMagicCameraService.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleLauncher
import com.p2m.core.module.ModuleApi

interface CommonMagicCameraApi : ModuleApi<EmptyModuleLauncher, CommonMagicCameraService, EmptyModuleEvent>
