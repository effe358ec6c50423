/*
 * Exposes a test call under @ApiService that shows a long toast on the application context.
 */
package com.lorvavik.phone.common.module.aiservice

import android.widget.Toast
import com.lorvavik.phone.common.android.applicationGlobal
import com.p2m.annotation.module.api.ApiService

@ApiService
class AiService {

    fun test() {
        Toast.makeText(applicationGlobal, "执行Demo模块服务的test()", Toast.LENGTH_LONG).show()
    }
}
