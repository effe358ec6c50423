/*
 * Service contract for the module: opening the magic camera and the OCR record.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.api

import android.content.Context

import com.p2m.core.module.ModuleService

interface CommonMagicCameraService : ModuleService {
    fun openMagicCamera(context: Context)
    fun openOcrRecord(context: Context)
}
