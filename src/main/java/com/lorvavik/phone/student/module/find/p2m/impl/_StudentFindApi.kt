/*
 * Holds the module's launcher, service and event. The launcher and service are created once, when
 * this object is built, which happens on the first read of _StudentFind.api.
 */
package com.lorvavik.phone.student.module.find.p2m.impl

import com.lorvavik.phone.student.module.find.p2m.api.StudentFindApi
import com.lorvavik.phone.student.module.find.p2m.api.StudentFindLauncher
import com.lorvavik.phone.student.module.find.p2m.api.StudentFindService
import com.p2m.core.module.EmptyModuleEvent

internal class _StudentFindApi(
) : StudentFindApi {

  override val launcher: StudentFindLauncher = _StudentFindLauncher()

  override val service: StudentFindService = _StudentFindService()

  override val event: EmptyModuleEvent = EmptyModuleEvent

}
