/*
 * Exposes the student module's P2M API service, whose test() shows a long toast on the application
 * context.
 */
package com.lorvavik.phone.common.module.student

import android.widget.Toast
import com.lorvavik.phone.common.android.applicationGlobal
import com.p2m.annotation.module.api.ApiService

@ApiService
class StudentService {

    fun test() {
        Toast.makeText(applicationGlobal, "执行Student模块服务的test()", Toast.LENGTH_LONG).show()
    }

}
