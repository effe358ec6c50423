/*
 * Marker interface for the module initializer that adds nothing beyond ModuleInit.
 */
package com.lorvavik.phone.common.module.pt.p2m.api

import com.p2m.core.module.ModuleInit

interface PTInit : ModuleInit
