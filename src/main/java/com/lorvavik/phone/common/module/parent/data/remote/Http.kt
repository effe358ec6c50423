/*
 * Answers the parent module's data requests asynchronously. Each method posts a block to the main
 * looper that runs about one second later and hands its result to onSuccess on the main thread.
 * The observatory content pairs the phone number read from LocalCache with device and part lists
 * of random size. getPhone always reports a null phone, and bindPhone and unbindPhone report plain
 * success.
 */
package com.lorvavik.phone.common.module.parent.data.remote

import android.os.Handler
import android.os.Looper
import com.lorvavik.phone.common.module.parent.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.parent.data.local.LocalCache
import kotlin.random.Random

class Http {

    fun fetchObservatoryMainContent(onFail: (Int, String) -> Unit, onSuccess: (MainInfoHttpResponse.Data) -> Unit) {
        // 模拟一下网络请求
        Handler(Looper.getMainLooper()).postDelayed({
            val data = MainInfoHttpResponse.Data()

            data.phone = LocalCache.getPhone()

            // Random.nextInt(10) returns 0 to 9, so a draw of 0 gives an empty deviceInfo list;
            // partCount below works the same way.
            val deviceCount = Random.nextInt(10)
            data.deviceInfo = MutableList(deviceCount) { MainInfoHttpResponse.Device() }

            val partCount = Random.nextInt(10)
            data.partList = MutableList(partCount) { MainInfoHttpResponse.Part() }

            onSuccess(data)
        }, 1000L)
    }

    fun getPhone(onFail: (Int, String) -> Unit, onSuccess: (String?) -> Unit) {
        // 模拟一下网络请求
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess(null)
        }, 1000L)
    }

    fun bindPhone(phone: String, onFail: (Int, String) -> Unit, onSuccess: () -> Unit) {
        // 模拟一下网络请求
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1000L)
    }

    fun unbindPhone(onFail: (Int, String) -> Unit, onSuccess: () -> Unit) {
        // 模拟一下网络请求
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess()
        }, 1000L)
    }

}
