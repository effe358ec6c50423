/*
 * Sends a single GET request through HttpClient and turns the reply into a typed bean for caller
 * callbacks. The fluent setters only store settings in fields and return the same entity, and
 * request() reads them when it runs. Each run adds common headers, sends the request, parses the
 * body with fastjson into clz, and then calls the success or failure callback based on the HTTP
 * status and meta.ecode. A debug log entry is written after every response.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu

import com.alibaba.fastjson.JSON
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpCancelHandle
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpClient
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpResponse
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.core.HttpStringMap
import com.lorvavik.phone.common.log.logE
import kotlinx.coroutines.launch

/**
 * GET 请求封装
 */
class OkayHttpGetEntity<T : OkayHttpBaseResponse> constructor(
    private val url: String,
    private val clz: Class<T>
) {
    private val params = HttpStringMap()
    @Volatile
    private var cancelHandle: HttpCancelHandle? = null
    @Volatile
    private var header: HttpStringMap? = null
    @Volatile
    private var successBlock: ((T) -> Unit)? = null
    @Volatile
    private var failedBlock: ((String, Int?) -> Unit)? = null
    @Volatile
    private var gzip = false
    @Volatile
    private var ignoreGlobalAbnormalCodeListener = false //忽略全局业务code码错误回调
    @Volatile
    private var ignoreGlobalResponseBeanListener = false //忽略全局 返回bean 回调

    /**
     * The block runs against the same map on every call, so calling this more than once adds to
     * the earlier entries.
     */
    fun params(block: HttpStringMap.() -> Unit): OkayHttpGetEntity<T> {
        params.block()
        return this
    }

    fun cancelHandle(cancelHandle: HttpCancelHandle?): OkayHttpGetEntity<T> {
        this.cancelHandle = cancelHandle
        return this
    }

    /**
     * The header map is created on first use, and later calls add to that same map.
     */
    fun header(block: HttpStringMap.() -> Unit): OkayHttpGetEntity<T> {
        if (header == null) {
            header = HttpStringMap()
        }
        header!!.block()
        return this
    }

    fun onSuccess(block: (T) -> Unit): OkayHttpGetEntity<T> {
        successBlock = block
        return this
    }

    fun onFailed(block: (msg: String, code: Int?) -> Unit): OkayHttpGetEntity<T> {
        failedBlock = block
        return this
    }

    fun gzip(gzip: Boolean): OkayHttpGetEntity<T> {
        this.gzip = gzip
        return this
    }

    fun ignoreGlobalAbnormalCodeListener(ignore: Boolean): OkayHttpGetEntity<T> {
        ignoreGlobalAbnormalCodeListener = ignore
        return this
    }

    fun ignoreGlobalResponseBeanListener(ignore: Boolean): OkayHttpGetEntity<T> {
        ignoreGlobalResponseBeanListener = ignore
        return this
    }

    /**
     * When async is true, this returns at once and the callbacks run after the httpScope coroutine
     * finishes the request. When async is false, the calling thread blocks and the callbacks run
     * on it.
     */
    fun request(async: Boolean = true) {
        val task = { resp: HttpResponse ->
            when (resp.code) {
                // A cancelled task calls neither callback.
                HttpResponse.code_task_cancel -> {
                    // 任务取消
                }
                HttpResponse.code_network_error -> {
                    // 网络错误
                    failedBlock?.invoke("网络不给力", null)
                }
                in 200..299 -> {
                    var any: Any?
                    var bean: OkayHttpBaseResponse? = null
                    // A parse exception is caught and logged, and the bean is left null. That
                    // sends the flow to the generic failure branch below.
                    val ex = runCatching {
                        bean = JSON.parseObject(resp.bodyString, clz)
                    }.exceptionOrNull()
                    if (ex != null) {
                        logE("parseObject error : ${ex.message}")
                        bean = null
                    }

                    // The global listener receives every bean that parsed, whatever its ecode,
                    // before either caller callback runs.
                    if (!ignoreGlobalResponseBeanListener) {
                        bean?.let {
                            globalResponseListenerBeforeCallback?.invoke(url, it)
                        }
                    }

                    any = bean

                    val code =  bean?.meta?.ecode
                    val msg = bean?.meta?.emsg ?: "网络不给力"
                    // A missing bean or missing meta.ecode gives ("网络不给力", null). An ecode of 0
                    // calls successBlock. An ecode of 1001 calls failedBlock(emsg, 1001) and then,
                    // unless suppressed, the global abnormal-code listener.
                    if (any == null || code == null) {
                        // 通用bean 解析失败，无法判读业务数据的 成功 or 失败
                        failedBlock?.invoke("网络不给力", null)
                    } else if (code != 0) {
                        failedBlock?.invoke(msg, code)
                        if (!ignoreGlobalAbnormalCodeListener) {
                            // Both !! are non-null here, because code was read through bean.meta.
                            serverAbnormalCodeListener?.invoke(bean!!.meta!!)
                        }
                    } else {
                        // The cast is unchecked, but bean came from parseObject with clz.
                        successBlock?.invoke(bean as T)
                    }
                }
                else -> {
                    failedBlock?.invoke("网络不给力", null)
                }
            }
            logPrint(resp)
        }

        val doRequest = {
            if (header == null) {
                // This covers the case where header() was never called, so putCommonHeader always
                // receives a map.
                header = HttpStringMap(10, 1.0f)
            }
            putCommonHeader(header!!)
            HttpClient.url(url)
                    .header(header)
                    .gzip(gzip)
                    .cancelHandle(cancelHandle)
                    .get()
                    .params(params)
                    .doRequest()
        }

        if (async) {
            httpScope.launch {
                val response = withIOContext {
                    doRequest()
                }
                task(response)
            }
        } else {
            task(doRequest())
        }
    }

    /**
     * This returns early unless the build is a debug APK. The requestid value is read from the
     * header map after the common headers have been added.
     */
    private fun logPrint(response: HttpResponse) {
        if (!OkayUrls.isDebugAPK) return
        logE("\n|\n|\n|\nurl: " + url + "\nrequestID: " + header?.get("requestid") + "\nhttp code : " + response.code + "\n上行参数 ： " + params + "\nheader : " + header +"\n服务器返回数据： " + response.bodyString + "\n|\n|\n")
    }
}
