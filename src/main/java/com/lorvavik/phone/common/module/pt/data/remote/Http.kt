/*
 * Simulates remote calls: each method posts its callback to the main thread after one second and
 * always reports success. fetchObservatoryMainContent fills its response with the locally cached
 * phone and random-length device and part lists.
 */
package com.lorvavik.phone.common.module.pt.data.remote

import android.os.Handler
import android.os.Looper
import com.lorvavik.phone.common.module.pt.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.pt.data.local.LocalCache
import kotlin.random.Random

class Http {

    fun fetchObservatoryMainContent(onFail: (code: Int, desc: String) -> Unit, onSuccess: (MainInfoHttpResponse.Data) -> Unit) {
        // Callbacks run on the UI thread even when called from a background thread.
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess(
                MainInfoHttpResponse.Data().apply {
                    phone = LocalCache.phone
                    // Random.nextInt(10) gives 0 to 9 entries, so either list may be empty.
                    deviceInfo = List<MainInfoHttpResponse.Device>(Random.nextInt(10)) { MainInfoHttpResponse.Device() }
                    partList = List<MainInfoHttpResponse.Part>(Random.nextInt(10)) { MainInfoHttpResponse.Part() }
                }
            )
        }, 1_000)
    }

    fun getPhone(onFail: (code: Int, desc: String) -> Unit, onSuccess: (phone: String?) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Always reports no bound phone.
            onSuccess(null)
        }, 1_000)
    }

    fun bindPhone(phone: String, onFail: (code: Int, desc: String) -> Unit, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1_000)
    }

    fun unbindPhone(onFail: (code: Int, desc: String) -> Unit, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1_000)
    }

}
