/*
 * Passes the outcome of a report request to an optional TUICallback. A resolved code of 0 gives
 * onSuccess with a new placeholder Any. Any other code, including null, gives onFailed with the
 * response's title and content. A parse error gives a generic network message. With a null
 * callback every branch does nothing.
 */
package com.lorvavik.phone.app.init

import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.messageContent1
import com.lorvavik.phone.app.lib.common.http.messageTitle
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.tuicore.TUICallback
import com.lorvavik.phone.tuicore.TUIException
import org.json.JSONObject

class InitExtInitTRTCReportClosure5x1 internal constructor(internal val callback: TUICallback<Any>?) : BaseHttpCallListener() {
    override fun onSuccess(jsonObject: JSONObject) {
        try {
            val responseJson = GsonUtil.fromJson(
                jsonObject.toString(),
                OkayBaseResponse::class.java
            )
            if (responseJson.code == 0) {
                callback?.onSuccess(Any())
            } else {
                callback?.onFailed(TUIException(responseJson.messageTitle, responseJson.messageContent1))
            }

        } catch (e: Throwable) {
            callback?.onFailed(TUIException(null, UIUtils.getNetUnknownMessage()))
        }
    }

    override fun onFailed(requestError: RequestError) {
        callback?.onFailed(TUIException(null, requestError.emsg))
    }
}
