/*
 * Adapts an HTTP callback to two Kotlin lambdas. A successful response's JSON is parsed by
 * fastjson into a CancelProtocolInfoBean and passed to onSuccessCallback. A failure runs the base
 * handling first and then onFailedCallback.
 */
package com.lorvavik.phone.common.module.setting.ui

import com.alibaba.fastjson.JSON
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.common.module.setting.data.bean.CancelProtocolInfoBean
import org.json.JSONObject

class CommonAccountSafeActivityGetCancellationProtocolClosure internal constructor(
    private val onSuccessCallback: (CancelProtocolInfoBean) -> Unit,
    private val onFailedCallback: () -> Unit
) : BaseHttpCallListener() {
    override fun onSuccess(jsonObject: JSONObject) {
        val bean = JSON.parseObject<CancelProtocolInfoBean>(
            jsonObject.toString(),
            CancelProtocolInfoBean::class.java
        )
        // If parsing yields null, neither callback runs.
        bean?.let {
            onSuccessCallback(it)
        }
    }

    override fun onFailed(requestError: RequestError) {
        super.onFailed(requestError)
        onFailedCallback()
    }
}
