/*
 * Marker interface for the module's initialisation hook, adding nothing to ModuleInit.
 */
package com.lorvavik.phone.parent.module.find.p2m.api

import com.p2m.core.module.ModuleInit

interface ParentFindInit : ModuleInit
