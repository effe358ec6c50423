/*
 * Sends a JSON POST that asks the server to create a 200 by 200 QR code for a class, then parses
 * the reply into a QrBean. createQRInfoRequest builds the body from HttpParams, adds the common
 * headers and the teacher id, and enqueues the call on the shared HttpClient. Parsing and both
 * callbacks run on that client's handler, not on the network thread. createQRInfo adapts the two
 * lambdas to a QrListener and reports every failure as one fixed message.
 */
package com.lorvavik.phone.teacher.module.mine

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.teacher.BaseResponseResult
import com.lorvavik.phone.app.lib.common.http.teacher.zhongxu.HttpClient
import com.lorvavik.phone.app.lib.common.http.teacher.zhongxu.HttpParams
import com.lorvavik.phone.common.share.joinclass.bean.QrBean
import com.lorvavik.phone.teacher.module.mine.share.bean.QrBeanResponse
import com.lorvavik.phone.teacher.module.mine.utils.UserInfoHelp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class ShareDialogUtil {

    companion object {

        /**
         * Computed once, when the companion is first used, so every request sent by this helper
         * carries the same tag.
         */
        val cancelTag = "${hashCode()}_ShareDialogUtil"


        fun createQRInfoRequest(
            classId: Int,
            classCode: String,
            success: (QrBean) -> Unit,
            failed: (Int?, String?) -> Unit
        ) {
            val url =
                OkayUrls.baseHost + "teacher-app/api/teacherApp/toolkit/qr/create"
            val httpClient = HttpClient
            val params = HttpParams()
            // A JSONException here is only printed, and the request is still sent with whatever
            // params were set before it.
            try {
                params.put("classId", classId)
                // The extra object is stored as a string, so the server receives it as nested JSON
                // text rather than as a JSON object.
                params.put("expireAt", 0)
                val extra = JSONObject().apply {
                    put("classId", classId)
                    put("teacherId", UserInfoHelp.getTeachertUid())
                    put("classCode", classCode)
                }
                params.put("extra", extra.toString())
                params.put("height", 200)
                params.put("width", 200)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Send request
            val json = params.toString()
            val body: RequestBody =
                json.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
            val builder: Request.Builder = Request.Builder()
                .url(url)
                .post(body)
                .tag(cancelTag)

            val headMap = HttpWrapper.getCommonHeadMap()
            headMap.forEach {
                builder.addHeader(it.key, it.value)
            }
            // The systemId header is added only when a teacher uid exists; otherwise the request
            // goes out without it.
            AccountBridge.getTeacherUid()?.let {
                builder.addHeader("systemId", it)
            }

            val request: Request = builder.build()

            httpClient.client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    // The body is read on the OkHttp callback thread before switching to the
                    // handler. An IOException while reading is passed to onFailure, so the caller
                    // gets failed(null, null) either way.
                    val respJson = try { response.body?.string() } catch (e: IOException) { return onFailure(call, e) }
                    val handler = httpClient.handler
                    handler.post {
                        try {
                            // A non-2xx status throws here, the catch below handles it, and the
                            // caller gets failed(null, null) with no server code.
                            check(response.isSuccessful) { "server error" }
                            val result: BaseResponseResult? =
                                httpClient.gson.fromJson(respJson, QrBeanResponse::class.java)
                            // A null parse result, for example from an empty body, also ends in
                            // failed(null, null).
                            check(result != null)
                            // A nonzero business code is passed through with the server message.
                            // For example, code 1 with message "x" calls failed(1, "x").
                            if (result.code != 0) {
                                failed(result.code, result.message)
                            } else {
                                // The cast holds because gson parsed the reply as QrBeanResponse.
                                val data = (result as QrBeanResponse).data
                                // When code is 0 but data is null, neither success nor failed is
                                // called.
                                data?.let {
                                    success(it)
                                }
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            failed(null, null)
                        }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    val handler = httpClient.handler
                    handler.post {
                        failed(null, null)
                    }

                }
            })

        }

        /**
         * The server code and message are dropped. The listener only ever sees the same fixed
         * error text.
         */
        fun createQRInfo(classId: Int, classCode: String, qrListener: QrListener?) {
            createQRInfoRequest(classId, classCode, { success ->
                qrListener?.loadQrSuccess(success)
            }, { _,_ ->
                qrListener?.loadQrError("网络不给力")
            })
        }
    }
}
