/*
 * Module service that holds a lazily created instance of the StudentFindService class from the
 * module's root package.
 */
package com.lorvavik.phone.student.module.find.p2m.impl

import com.lorvavik.phone.student.module.find.p2m.api.StudentFindService
import com.p2m.core.module.ModuleService
import com.lorvavik.phone.student.module.find.StudentFindService as RealStudentFindService

internal class _StudentFindService : ModuleService, StudentFindService {

  /**
   * The class is imported as RealStudentFindService so it does not clash with the api interface;
   * Kotlin's default lazy creates it only once.
   */
  private val serviceReal: RealStudentFindService by lazy {
    RealStudentFindService()
  }

}
