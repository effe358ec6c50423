/*
 * Marker interface tying this module's init to P2M's ModuleInit.
 */
package com.lorvavik.phone.parent.module.mine.p2m.api

import com.p2m.core.module.ModuleInit

interface ParentMineInit : ModuleInit
