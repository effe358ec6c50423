/*
 * Forwards each service call to a lazily created teacher.TeacherService, which is built on the
 * first test() call.
 */
package com.lorvavik.phone.common.module.teacher.p2m.impl

import com.lorvavik.phone.common.module.teacher.p2m.api.TeacherService
import com.p2m.core.module.ModuleService

class _TeacherService : ModuleService, TeacherService {

    private val serviceReal by lazy { com.lorvavik.phone.common.module.teacher.TeacherService() }

    override fun test() {
        serviceReal.test()
    }
}
