/*
 * Bundles the teacher mine launcher and service; the module publishes no events.
 */
package com.lorvavik.phone.teacher.module.mine.p2m.api

import com.p2m.core.module.EmptyModuleEvent
import com.p2m.core.module.ModuleApi

interface TeacherMineApi : ModuleApi<TeacherMineLauncher, TeacherMineService, EmptyModuleEvent>
