/*
 * Simulates remote calls for the student module. Each method posts its callback to the main looper
 * after one second and always reports success, so onFail is never called and results arrive on the
 * main thread. The main-content fetch builds its response from the locally cached phone, plus
 * random numbers of default device and part entries.
 */
package com.lorvavik.phone.common.module.student.data.remote

import android.os.Handler
import android.os.Looper
import com.lorvavik.phone.common.module.student.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.student.data.local.LocalCache
import kotlin.random.Random

internal class Http {


    fun fetchObservatoryMainContent(onFail: (Int, String) -> Unit, onSuccess: (MainInfoHttpResponse.Data) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            val data = MainInfoHttpResponse.Data().apply {
                phone = LocalCache.getPhone()
                deviceInfo = mutableListOf<MainInfoHttpResponse.Device>().apply {
                    // Random.nextInt(10) yields 0 to 9, so each list holds between zero and nine
                    // default entries.
                    repeat(Random.nextInt(10)) {
                        add(MainInfoHttpResponse.Device())
                    }
                }
                partList = mutableListOf<MainInfoHttpResponse.Part>().apply {
                    repeat(Random.nextInt(10)) {
                        add(MainInfoHttpResponse.Part())
                    }
                }
            }
            onSuccess.invoke(data)
        }, 1000)
    }

    fun getPhone(onFail: (Int, String) -> Unit, onSuccess: (String?) -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            // This always returns null, whatever phone LocalCache holds.
            onSuccess.invoke(null)
        }, 1000)
    }

    fun bindPhone(phone: String, onFail: (Int, String) -> Unit, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess.invoke()
        }, 1000)
    }

    fun unbindPhone(onFail: (Int, String) -> Unit, onSuccess: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess.invoke()
        }, 1000)
    }

}
