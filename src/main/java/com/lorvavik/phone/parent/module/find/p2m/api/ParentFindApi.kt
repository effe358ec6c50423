/*
 * Ties the module's launcher and service types together and declares no module events, using
 * EmptyModuleEvent.
 */
package com.lorvavik.phone.parent.module.find.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface ParentFindApi : ModuleApi<ParentFindLauncher, ParentFindService, EmptyModuleEvent>
