/*
 * Simulates remote calls. Each function posts its work to the main looper with a one-second delay
 * and then invokes its success callback on the main thread. fetchObservatoryMainContent builds its
 * response from the phone saved in LocalCache plus device and part lists of random size. Its
 * result therefore depends on savePhone calls made before the delayed block runs.
 */
package com.lorvavik.phone.common.module.demo.data.remote

import android.os.Handler
import android.os.Looper
import com.lorvavik.phone.common.module.demo.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import kotlin.random.Random

class Http {

    fun getPhone(
        onFail: (code: Int, message: String?) -> Unit,
        onSuccess: (phone: String?) -> Unit
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The fetched phone is always null here, whatever was bound or saved.
            val phone: String? = null
            onSuccess.invoke(phone)
        }, 1000L)
    }

    fun bindPhone(
        phone: String,
        onFail: (code: Int, message: String?) -> Unit,
        onSuccess: () -> Unit
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess.invoke()
        }, 1000L)
    }

    fun fetchObservatoryMainContent(
        onFail: (code: Int, message: String?) -> Unit,
        onSuccess: (data: MainInfoHttpResponse.Data) -> Unit
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            val data = MainInfoHttpResponse.Data().apply {
                // Read when the delayed block runs, not when the call is made, so a savePhone
                // within that second is reflected.
                phone = LocalCache.getPhone()

                // nextInt(10) yields 0 to 9, so the list may be empty; a draw of 3 gives three
                // default Device entries.
                val deviceSize = Random.nextInt(10)
                val deviceInfo = ArrayList<MainInfoHttpResponse.Device>(deviceSize)
                repeat(deviceSize) {
                    deviceInfo.add(MainInfoHttpResponse.Device())
                }
                this.deviceInfo = deviceInfo

                val partSize = Random.nextInt(10)
                val partList = ArrayList<MainInfoHttpResponse.Part>(partSize)
                repeat(partSize) {
                    partList.add(MainInfoHttpResponse.Part())
                }
                this.partList = partList
            }
            onSuccess.invoke(data)
        }, 1000L)
    }

    fun unbindPhone(
        onFail: (code: Int, message: String?) -> Unit,
        onSuccess: () -> Unit
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            onSuccess.invoke()
        }, 1000L)
    }

}
