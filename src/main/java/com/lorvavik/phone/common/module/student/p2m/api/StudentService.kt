/*
 * Declares the Student module's service contract, a single no-argument test method.
 */
package com.lorvavik.phone.common.module.student.p2m.api

import com.p2m.core.module.ModuleService

interface StudentService : ModuleService {

    fun test()
}
