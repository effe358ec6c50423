/*
 * Loads main content and unbinds the phone through the remote client. Each successful response is
 * copied into the cached phone through LocalCache's savePhone, which is called on LocalCache
 * itself rather than on an injected instance.
 */
package com.lorvavik.phone.common.module.demo.repository

import com.lorvavik.phone.common.module.demo.data.bean.MainInfoHttpResponse
import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import com.lorvavik.phone.common.module.demo.data.remote.Http

class MinRepository(
    private val remote: Http
) : IMinRepository {

    override fun getMainContent(
        onFail: (code: Int, message: String) -> Unit,
        onSuccess: (MainInfoHttpResponse.Data) -> Unit
    ) {
        // The phone from the response is cached before onSuccess runs, so callers that read the
        // cache see the new value. A null failure message becomes an empty string.
        remote.fetchObservatoryMainContent({ code, message -> onFail(code, message.orEmpty()) }, onSuccess = {data ->
            LocalCache.savePhone(data.phone)
            onSuccess(data)
        })
    }

    //解绑手机号
    override fun unbindPhone(onFail: (code: Int, message: String) -> Unit, onSuccess: () -> Unit) {
        // The cache is cleared only after the server reports success, so a failure leaves the
        // saved phone unchanged.
        remote.unbindPhone({ code, message -> onFail(code, message.orEmpty()) }, onSuccess = {
            LocalCache.savePhone(null)
            onSuccess()
        })
    }
}
