/*
 * Exposes a service, marked @ApiService, whose test() shows a long toast through the global
 * application context.
 */
package com.lorvavik.phone.common.module.demo

import android.widget.Toast
import com.lorvavik.phone.common.android.applicationGlobal
import com.p2m.annotation.module.api.ApiService

@ApiService
class CommonDemoService {

    fun test() {
        Toast.makeText(applicationGlobal, "执行Demo模块服务的test()", Toast.LENGTH_LONG).show()
    }

}
