/*
 * Binds this module's launcher and service types; the module publishes no events of its own, so it
 * uses EmptyModuleEvent.
 */
package com.lorvavik.phone.parent_teacher.module.mine.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface PTMineApi : ModuleApi<PTMineLauncher, PTMineService, EmptyModuleEvent>
