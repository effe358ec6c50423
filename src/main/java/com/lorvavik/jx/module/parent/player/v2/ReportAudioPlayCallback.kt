/*
 * An HTTP callback whose success and failure handlers are both empty, so the response and any
 * RequestError are discarded.
 */
package com.lorvavik.jx.module.parent.player.v2

import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

class ReportAudioPlayCallback : BaseHttpCallListener() {
    override fun onFailed(requestError: RequestError?) {}
    override fun onSuccess(jsonObject: JSONObject) {}
}
