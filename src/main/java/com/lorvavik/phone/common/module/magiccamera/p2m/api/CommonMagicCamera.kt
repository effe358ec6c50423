/*
 * Declares the CommonMagicCamera module type, whose API type is CommonMagicCameraApi.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.api

import com.p2m.core.module.Module

abstract class CommonMagicCamera : Module<CommonMagicCameraApi>()
