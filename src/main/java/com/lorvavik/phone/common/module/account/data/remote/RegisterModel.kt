/*
 * Looks up a school by id for registration with an OkHttp POST and reports the result through one
 * of three callbacks. searchSchool builds the JSON body and headers and enqueues the call. It then
 * posts each outcome to HttpClient.handler, so callbacks run there and not on the network thread.
 * Every request carries this instance's tag, which lets cancel drop calls still in flight.
 */
package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.teacher.zhongxu.HttpClient
import com.lorvavik.phone.app.lib.common.http.teacher.zhongxu.HttpParams
import com.lorvavik.phone.common.module.account.data.bean.SchoolSearchResp
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

class RegisterModel {
    /**
     * Built from hashCode, so separate instances normally get separate tags and cancel stops only
     * this instance's calls.
     */
    private val http_tag = "register_${hashCode()}"

    fun searchSchool(
        schoolId: Long,
        success: (SchoolSearchResp.Data) -> Unit,
        empty: () -> Unit,
        failed: (Int?, String?) -> Unit
    ) {
        val url = OkayUrls.baseHost + "teacher-app/api/t_app/register/get_school_info"
        val params = HttpParams().apply {
            put("data", JSONObject().apply {
                put("schoolId", schoolId)
            })
        }
        val request = Request.Builder()
            .url(url)
            .post(params.toString().toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()))
            .tag(http_tag)
            .apply {
                for ((key, value) in HttpWrapper.getCommonHeadMap()) {
                    addHeader(key, value)
                }
                // The systemId header is added only when a teacher uid is known; without one the
                // request is sent without it.
                AccountBridge.getTeacherUid()?.let {
                    addHeader("systemId", it)
                }
            }
            .build()

        HttpClient.client.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // The body is read on the network thread. If that read throws IOException, the
                // exception goes to onFailure and the method returns, so failed runs once.
                val responseString = try { response.body?.string() } catch (e: IOException) { return onFailure(call, e) }
                HttpClient.handler.post {
                    // Any throw here, including from success or empty, ends in failed(null, null).
                    // Only a nonzero server code reaches failed with a code and message.
                    runCatching {
                        if (response.isSuccessful) {
                            val result = HttpClient.gson.fromJson(responseString, SchoolSearchResp::class.java)
                            if (result != null) {
                                if (result.code == 0) {
                                    // Code 0 with a null schoolId or schoolName counts as not
                                    // found, so success gets only data where both are set.
                                    if (result.data?.schoolId == null || result.data?.schoolName == null) {
                                        empty()
                                    } else {
                                        success(result.data!!)
                                    }
                                } else {
                                    failed(result.code, result.message)
                                }
                            } else {
                                throw IllegalStateException("Check failed.")
                            }
                        } else {
                            throw IllegalStateException("server error")
                        }
                    }.onFailure {
                        it.printStackTrace()
                        failed(null, null)
                    }
                }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                e.printStackTrace()
                HttpClient.handler.post {
                    failed(null, null)
                }
            }
        })
    }

    fun cancel() {
        HttpClient.cancel(http_tag)
    }
}
