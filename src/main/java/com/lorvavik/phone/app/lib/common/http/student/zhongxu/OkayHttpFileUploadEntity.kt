/*
 * Builds and runs one multipart file upload whose JSON reply is parsed into T. Callers chain
 * header, params, files, cancelHandle, onSuccess and onFailed, then call upload. upload flattens
 * the params into strings, adds common headers and sends the request through HttpClient, either on
 * httpScope or on the calling thread. The reply leads to at most one of the two callbacks: success
 * only when meta.ecode is 0, and failed for network errors, non-2xx status, unparseable bodies or
 * a non-zero ecode.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

import com.alibaba.fastjson.JSON
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpCancelHandle
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpClient
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpResponse
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpStringMap
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.UploadFileInfo
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import java.util.Collections

class OkayHttpFileUploadEntity<T : OkayHttpBaseResponse>(
    private val url: String,
    private val clz: Class<T>
) {
    /**
     * Starts with the device fields of OkayHttpBaseParams; params blocks add to them or overwrite
     * keys of the same name.
     */
    private val params = OkayHttpBaseParams()

    @Volatile
    private var header: HttpStringMap? = null
    private val files: MutableList<UploadFileInfo> = Collections.synchronizedList(ArrayList<UploadFileInfo>(9))

    @Volatile
    private var cancelHandle: HttpCancelHandle? = null

    @Volatile
    private var success: ((T) -> Unit)? = null

    @Volatile
    private var failed: ((String, Int?) -> Unit)? = null

    fun header(block: HttpStringMap.() -> Unit): OkayHttpFileUploadEntity<T> {
        // Created on first use, so repeated header calls add to the same map.
        if (header == null) header = HttpStringMap()
        header!!.block()
        return this
    }

    fun params(block: OkayHttpBaseParams.() -> Unit): OkayHttpFileUploadEntity<T> {
        params.block()
        return this
    }

    fun files(block: MutableList<UploadFileInfo>.() -> Unit): OkayHttpFileUploadEntity<T> {
        files.block()
        return this
    }

    fun cancelHandle(cancelHandle: HttpCancelHandle?): OkayHttpFileUploadEntity<T> {
        this.cancelHandle = cancelHandle
        return this
    }

    fun onSuccess(block: (T) -> Unit): OkayHttpFileUploadEntity<T> {
        success = block
        return this
    }

    fun onFailed(block: (String, Int?) -> Unit): OkayHttpFileUploadEntity<T> {
        failed = block
        return this
    }

    fun upload(async: Boolean = true) {
        // Throws IllegalStateException before any request is sent when no file was added.
        check(files.isNotEmpty()) { "files is empty" }
        val task:(HttpResponse) -> Unit = { resp ->
            when (resp.code) {
                // A cancelled task calls neither callback.
                HttpResponse.code_task_cancel -> {}//忽略
                HttpResponse.code_network_error -> {
                    failed?.invoke("网络不给力", null)
                }
                in 200..299 -> {
                    var response: T? = null
                    // Parse errors are swallowed; a null response falls through to the generic
                    // failure branch below.
                    runCatching {
                        response = JSON.parseObject(resp.bodyString, clz)
                    }.onFailure {
                        response = null
                    }
                    // The global listener sees every parsed 2xx body before the request's own
                    // callbacks, including bodies with a non-zero ecode.
                    if (response != null) globalResponseListenerBeforeCallback?.invoke(url, response!!)
                    // Through the meta getter, a body with code 0 and no meta counts as success;
                    // with neither meta nor code, ecode is null and the request fails.
                    val ecode = response?.meta?.ecode
                    val emsg = response?.meta?.emsg ?: "网络不给力"
                    if (ecode != null) {
                        if (ecode != 0) {
                            failed?.invoke(emsg, ecode)
                            // Runs after failed, and only for a non-zero ecode.
                            serverAbnormalCodeListener?.invoke(response!!.meta!!)
                        } else {
                            success?.invoke(response as T)
                        }
                    } else {
                        failed?.invoke("网络不给力", null)
                    }
                }
                else -> {
                    failed?.invoke("网络不给力", null)
                }
            }
        }
        val doRequest = {
            val map = HttpStringMap().apply {
                // Every non-null value is sent as its toString, for example sw 1080 becomes
                // "1080".
                for (key in params.keys()) {
                    val v = params.opt(key)
                    if (v != null) {
                        put(key, v.toString())
                    }
                }
            }
            if (header == null) header = HttpStringMap(1, 1f)
            putCommonHeader(header!!)
            HttpClient.url(url)
                .cancelHandle(cancelHandle)
                .header(header)
                .multipartPost(MultipartBody.FORM)
                .files(files)
                .params(map)
                .doRequest()
        }
        if (async) {
            // doRequest runs inside withIOContext, and its HttpResponse is handed to task in the
            // launched coroutine.
            httpScope.launch { task(withIOContext { doRequest() }) }
        } else {
            // Synchronous mode blocks the caller and runs the callbacks on its thread.
            task(doRequest())
        }

    }
}
