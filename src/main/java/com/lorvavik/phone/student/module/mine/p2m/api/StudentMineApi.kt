/*
 * Bundles the student mine launcher and service; the module publishes no events.
 */
package com.lorvavik.phone.student.module.mine.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface StudentMineApi : ModuleApi<StudentMineLauncher, StudentMineService, EmptyModuleEvent>
