/*
 * Simulates remote calls. Each method posts its callback to the main looper after 1000 ms and
 * always reports success through onSuccess. fetchObservatoryMainContent builds its response from
 * the locally cached phone plus device and part lists of random length.
 */
package com.lorvavik.phone.common.module.teacher.data.remote

import android.os.Handler
import android.os.Looper

import com.lorvavik.phone.common.module.teacher.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.teacher.data.local.LocalCache

import kotlin.random.Random

class Http {

    fun fetchObservatoryMainContent(
        onFail: (code: Int, msg: String?) -> Unit,
        onSuccess: (data: MainInfoHttpResponse.Data?) -> Unit
    ) {
        // The callback runs on the main thread one second later, after this method has already
        // returned.
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess(MainInfoHttpResponse.Data().apply {
                phone = LocalCache.getPhone()
                deviceInfo = arrayListOf<MainInfoHttpResponse.Device>()
                // nextInt(10) yields 0 to 9, so each list holds between zero and nine default
                // entries.
                Random.nextInt(10).let { size ->
                    for (i in 0 until size) {
                        deviceInfo?.add(MainInfoHttpResponse.Device())
                    }
                }
                partList = arrayListOf<MainInfoHttpResponse.Part>()
                Random.nextInt(10).let { size ->
                    for (i in 0 until size) {
                        partList?.add(MainInfoHttpResponse.Part())
                    }
                }
            })
        }, 1000)
    }

    fun getPhone(
        onFail: (code: Int, msg: String?) -> Unit,
        onSuccess: (phone: String?) -> Unit
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Always delivers a null phone, whatever LocalCache holds.
            onSuccess(null)
        }, 1000)
    }

    fun bindPhone(phone: String, onFail: (code: Int, msg: String?) -> Unit, onSuccess: () -> Unit) {
        // Only onSuccess runs, after the same one-second delay.
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1000)
    }

    fun unbindPhone(onFail: (code: Int, msg: String?) -> Unit, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1000)
    }

}
