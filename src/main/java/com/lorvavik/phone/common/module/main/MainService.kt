/*
 * Offers an API service whose test method shows a long toast using the application-wide context.
 */
package com.lorvavik.phone.common.module.main

import android.widget.Toast
import com.lorvavik.phone.common.android.applicationGlobal
import com.p2m.annotation.module.api.ApiService

@ApiService
class MainService {
    fun test(){
        Toast.makeText(applicationGlobal, "执行Student模块服务的test()", Toast.LENGTH_LONG).show()
    }

}
