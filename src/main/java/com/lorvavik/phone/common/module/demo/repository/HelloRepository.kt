/*
 * Serves hello content and the bound phone number from the local cache, and hands the content back
 * asynchronously.
 */
package com.lorvavik.phone.common.module.demo.repository

import android.os.Handler
import android.os.Looper

import com.lorvavik.phone.common.module.demo.data.local.LocalCache

class HelloRepository(
    private val local: LocalCache,
) : IHelloRepository {

    override fun getHelloContent(onFail: (Int, String) -> Unit, onSuccess: (String) -> Unit) {
        // The content is read at call time, so a later cache change does not alter it. onSuccess
        // runs on the main thread after 1000 ms, and onFail is never called.
        val content = local.getHelloContent()
        /*
        这里用一个一秒后执行的handler来模拟网络请求
         */
        Handler(Looper.getMainLooper()).postDelayed(
            {
                onSuccess(content)
            },
            1000
        )
    }

    override fun getPhone(): String? =
        local.getPhone()
}
