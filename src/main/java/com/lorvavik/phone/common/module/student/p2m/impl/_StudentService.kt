/*
 * Implements the Student service by forwarding test to the module's StudentService class. That
 * instance is created lazily on the first call.
 */
package com.lorvavik.phone.common.module.student.p2m.impl

import com.lorvavik.phone.common.module.student.p2m.api.StudentService
import com.p2m.core.module.ModuleService

internal class _StudentService : ModuleService, StudentService {

    private val serviceReal by lazy {
        com.lorvavik.phone.common.module.student.StudentService()
    }

    override fun test() {
        serviceReal.test()
    }
}
