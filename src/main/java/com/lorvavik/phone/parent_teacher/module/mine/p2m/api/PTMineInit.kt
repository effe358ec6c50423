/*
 * Marker init interface for this module; _PTMineInit supplies the actual behaviour.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.api

import com.p2m.core.module.ModuleInit

interface PTMineInit : ModuleInit
