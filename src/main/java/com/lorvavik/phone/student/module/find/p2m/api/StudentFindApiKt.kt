@file:JvmName("StudentFindApiKt")

package com.lorvavik.phone.student.module.find.p2m.api

import com.p2m.core.P2M
import com.p2m.core.module.EmptyModuleEvent
import kotlin.LazyThreadSafetyMode.NONE

/**
 * The api of module StudentFind.
 */
val StudentFindApiKit: StudentFindApi by lazy(NONE) {
  // lazy(NONE) does no locking, so the first read from two threads may call apiOf twice.
  P2M.apiOf(StudentFind::class.java)
}

/**
 * The launcher of module StudentFind.
 */
fun getStudentFindLauncherKit(): StudentFindLauncher {
  // Reading this forces the lazy api lookup above on first use.
  return StudentFindApiKit.launcher
}

/**
 * The service of module StudentFind.
 */
fun getStudentFindServiceKit(): StudentFindService {
  return StudentFindApiKit.service
}

/**
 * The event of module StudentFind.
 */
fun getStudentFindEventKit(): EmptyModuleEvent {
  return StudentFindApiKit.event
}
