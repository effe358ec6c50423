/*
 * Serves a greeting text from the local cache through a callback, and reads the stored phone
 * number.
 */
package com.lorvavik.phone.common.module.account.repository

import android.os.Handler
import android.os.Looper
import com.lorvavik.phone.common.module.account.data.local.LocalCache

internal class HelloRepository(private val local: LocalCache) : IHelloRepository {

    override fun getHelloContent(onFail: (Int, String) -> Unit, onSuccess: (String) -> Unit) {
        val helloContent = local.getHelloContent()
        // The cached text is read at once but passed to onSuccess on the main thread only after
        // 1000 ms; onFail is not called here.
        Handler(Looper.getMainLooper()).postDelayed({ onSuccess(helloContent) }, 1000)
    }

    override fun getPhone(): String? = local.phone
}
