/*
 * Offers, under ApiService, a test() call that shows a long toast on the application-wide context.
 */
package com.lorvavik.phone.common.module.teacher

import android.widget.Toast

import com.lorvavik.phone.common.android.applicationGlobal
import com.p2m.annotation.module.api.ApiService

@ApiService
class TeacherService {

    fun test() {
        Toast.makeText(applicationGlobal, "执行Student模块服务的test()", Toast.LENGTH_LONG).show()
    }

}
