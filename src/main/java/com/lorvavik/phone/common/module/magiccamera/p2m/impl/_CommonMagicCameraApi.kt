/*
 * Bundles the module's public surface: an empty launcher and an empty event, plus one service
 * created when this object is constructed and shared by all callers.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.impl

import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCameraApi
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCameraService
import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.EmptyModuleLauncher

class _CommonMagicCameraApi : CommonMagicCameraApi {
    override val launcher: EmptyModuleLauncher = EmptyModuleLauncher
    override val service: CommonMagicCameraService = _CommonMagicCameraService()
    override val event: EmptyModuleEvent = EmptyModuleEvent
}
