/*
 * Holds one launcher, service and event instance, all created when this object is constructed,
 * which _Teacher delays until its api is first read.
 */
package com.lorvavik.phone.common.module.teacher.p2m.impl

import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherApi
import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherEvent
import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherLauncher
import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherService

class _TeacherApi : TeacherApi {

  override val launcher: TeacherLauncher = _TeacherLauncher()
  override val service: TeacherService = _TeacherService()
  override val event: TeacherEvent = _TeacherEvent()
}
