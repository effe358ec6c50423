/*
 * Marker init interface for the magic camera module; it declares no members.
 */
package com.lorvavik.phone.common.module.magiccamera.p2m.api

import com.p2m.core.module.ModuleInit

interface CommonMagicCameraInit : ModuleInit
