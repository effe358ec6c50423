/*
 * Asks the server for the signed-in user's OCR entitlement data through power_list and hands it to
 * success, or reports through failed otherwise.
 */
package com.lorvavik.jx.ocr.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCREquityResponse

import org.json.JSONObject

object OCREntranceModel {

    /**
     * cancelHandle has no default here, so callers must pass it, possibly as null.
     */
    fun getEquityInfo(
        success: ((data: OCREquityResponse.Data) -> Unit),
        failed: ((msg: String?) -> Unit),
        cancelHandle: HttpRequester.CancelHandle?
    ) {
        val param = HttpRequestParams().apply {
            putParam("uid", OkayUser.getInstance().userId)
            putParam("token", OkayUser.getInstance().token)
        }
        val path = "sapi/plusapi/ocr/power_list"
        val requestCallback = object : HttpRequester.RequestCallback {
            override fun onFailed(err: Throwable?) {
                failed(null)
            }

            override fun onSuccess(data: JSONObject) {
                val equityResponse = HttpResponseUtil.parseToBean(
                    data.toString(),
                    OCREquityResponse::class.java
                )
                if (HttpResponseUtil.responseCodeOK(equityResponse)) {
                    // An OK code with null data counts as a failure with no message, so success
                    // only ever receives non-null data.
                    equityResponse.data?.let {
                        success(it)
                    } ?: kotlin.run {
                        failed(null)
                    }
                } else {
                    // Error text comes from a meta-only parse of the raw JSON, while a transport
                    // error gives failed(null).
                    val metaBean = HttpResponseUtil.parseMetaOnly(data)
                    failed(metaBean.emsg)
                }
            }
        }
        HttpRequester.post(path, param, requestCallback, cancelHandle)
    }
}
