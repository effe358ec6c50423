package com.lorvavik.phone.common.module.message.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * Marker type for this module's init; the impl package supplies it.
 */
interface CommonMessageInit : ModuleInit
