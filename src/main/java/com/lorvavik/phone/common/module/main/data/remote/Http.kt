/*
 * Each method answers on the main looper one second after it is called, always through onSuccess;
 * no path calls onFail. fetchObservatoryMainContent builds its response from the local cache and
 * random data, and the phone methods return fixed results.
 */
package com.lorvavik.phone.common.module.main.data.remote

import android.os.Handler
import android.os.Looper
import com.lorvavik.phone.common.module.main.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.main.data.local.LocalCache
import kotlin.random.Random

// Simulated requests: results are posted to the main thread after a delay.
class Http {
    fun fetchObservatoryMainContent(
            onFail: (Int, String) -> Unit,
            onSuccess: (MainInfoHttpResponse.Data) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess(MainInfoHttpResponse.Data().apply {
                // The phone is read when the delayed block runs, so it reflects the cache one
                // second after the call.
                this.phone = LocalCache.phone

                // Random.nextInt(10) yields 0 to 9, so either list may be empty.
                this.deviceInfo = List(Random.nextInt(10)) { MainInfoHttpResponse.Device() }
                this.partList = List(Random.nextInt(10)) { MainInfoHttpResponse.Part() }
            })
        }, 1_000)
    }

    fun getPhone(onFail: (Int, String?) -> Unit,
                 onSuccess: (String?) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The phone is always reported as null.
            onSuccess(null)
        }, 1_000)
    }

    fun bindPhone(phone: String,
                  onFail: (Int, String) -> Unit,
                  onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The phone argument is not read; success is reported unconditionally.
            onSuccess()
        }, 1_000)
    }

    fun unbindPhone(onFail: (Int, String?) -> Unit,
                    onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1_000)
    }
}
