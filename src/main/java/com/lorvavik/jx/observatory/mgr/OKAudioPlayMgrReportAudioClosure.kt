/*
 * HTTP call listener whose onSuccess and onFailed have empty bodies, so neither the response nor
 * an error leads to further work.
 */
package com.lorvavik.jx.observatory.mgr

import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

class OKAudioPlayMgrReportAudioClosure
internal constructor():BaseHttpCallListener() {
    override fun onSuccess(jsonObject: JSONObject) {

    }

    override fun onFailed(requestError: RequestError?) {

    }
}
