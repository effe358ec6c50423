/*
 * Offers a test service call that shows a long toast through the global application context.
 */
package com.lorvavik.phone.common.module.pt

import android.widget.Toast
import com.lorvavik.phone.common.android.applicationGlobal
import com.p2m.annotation.module.api.ApiService

@ApiService
class PTService {

    fun test() {
        Toast.makeText(applicationGlobal, "执行PT模块服务的test()", Toast.LENGTH_LONG).show()
    }

}
