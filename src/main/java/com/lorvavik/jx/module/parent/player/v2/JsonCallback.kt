package com.lorvavik.jx.module.parent.player.v2

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

/**
 * Turns the audio report's answer into an [AudioReportResponse]: a meta ecode other than 0 or a
 * failed request goes to [onFailure]; a body whose data cannot be read is handed on as the raw
 * JSONObject, so [onSuccess] can tell it apart.
 */
abstract class JsonCallback : BaseHttpCallListener() {

    abstract fun onSuccess(any: Any)

    abstract fun onFailure(error: Int, msg: String)

    override fun onSuccess(result: JSONObject) {
        val meta = result.optJSONObject("meta")
        val ecode = meta?.optInt("ecode") ?: 0
        if (ecode != 0) {
            onFailure(ecode, meta?.optString("emsg").orEmpty())
            return
        }
        val data = result.optJSONObject("data")
        val parsed: Any? = data?.let {
            try {
                JSON.parseObject(it.toString(), AudioReportResponse::class.java)
            } catch (e: Exception) {
                null
            }
        }
        onSuccess(parsed ?: result)
    }

    override fun onFailed(error: RequestError?) {
        super.onFailed(error)
        onFailure(error?.ecode ?: -1, error?.emsg.orEmpty())
    }
}
