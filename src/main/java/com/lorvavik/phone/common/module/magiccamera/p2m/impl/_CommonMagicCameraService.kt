/*
 * Exposes the module service by forwarding each open call, with the caller's Context, to a
 * MagicCameraService that is built lazily on first use and then reused.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.impl

import android.content.Context
import com.lorvavik.phone.common.module.magiccamera.MagicCameraService
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCameraService
import com.p2m.core.module.ModuleService

class _CommonMagicCameraService : ModuleService, CommonMagicCameraService {

    private val serviceReal by lazy {
        MagicCameraService()
    }

    override fun openMagicCamera(context: Context) {
        serviceReal.openMagicCamera(context)
    }

    override fun openOcrRecord(context: Context) {
        serviceReal.openOcrRecord(context)
    }
}
