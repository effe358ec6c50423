/*
 * Groups this module's launcher, service and event types into one API.
 */
package com.lorvavik.phone.common.module.teacher.p2m.api

import com.p2m.core.module.ModuleApi

interface TeacherApi : ModuleApi<TeacherLauncher, TeacherService, TeacherEvent>
