/*
 * Builds and sends one POST request and routes its parsed result to caller callbacks. Callers set
 * params, headers, callbacks, gzip and listener flags through chained setters, then call request.
 * request fills the header map, adds the common headers, posts params as the body text and passes
 * the HttpResponse to a dispatcher. The dispatcher parses 2xx bodies into clz and reports ecode 0
 * as success and anything else as failure, optionally notifying the global listeners too. Setup
 * must finish before request, since the request reads these fields when it runs.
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
 * T must extend OkayHttpBaseResponse so that its meta.ecode and meta.emsg can decide the outcome;
 * clz is the target type handed to fastjson.
 */
class OkayHttpPostEntity<T : OkayHttpBaseResponse>(
    private val url: String,
    private val clz: Class<T>
) {

    private val params = OkayHttpBaseParams()
    /**
     * These fields are volatile because an async request may read them from the coroutine launched
     * in httpScope rather than the thread that configured them.
     */
    @Volatile
    private var cancelHandle: HttpCancelHandle? = null

    @Volatile
    private var header: HttpStringMap? = null

    @Volatile
    private var successBlock: ((T) -> Unit)? = null

    @Volatile
    private var failedBlock: ((String, Int?) -> Unit)? = null

    @Volatile
    private var gzip: Boolean = false

    @Volatile
    private var ignoreGlobalAbnormalCodeListener: Boolean = false

    @Volatile
    private var ignoreGlobalResponseBeanListener: Boolean = false

    fun params(block: OkayHttpBaseParams.() -> Unit): OkayHttpPostEntity<T> {
        block(this.params)
        return this
    }

    fun cancelHandle(cancelHandle: HttpCancelHandle?): OkayHttpPostEntity<T> {
        this.cancelHandle = cancelHandle
        return this
    }

    fun header(block: HttpStringMap.() -> Unit): OkayHttpPostEntity<T> {
        // The map is created on the first call only, so repeated header calls add to the same map.
        val header = this.header ?: HttpStringMap().also {
            this.header = it
        }
        block.invoke(header)
        return this
    }

    fun onSuccess(block: (T) -> Unit): OkayHttpPostEntity<T> {
        this.successBlock = block
        return this
    }

    fun onFailed(block: (String, Int?) -> Unit): OkayHttpPostEntity<T> {
        this.failedBlock = block
        return this
    }

    fun gzip(gzip: Boolean): OkayHttpPostEntity<T> {
        this.gzip = gzip
        return this
    }

    fun ignoreGlobalAbnormalCodeListener(ignore: Boolean): OkayHttpPostEntity<T> {
        ignoreGlobalAbnormalCodeListener = ignore
        return this
    }

    fun ignoreGlobalResponseBeanListener(ignore: Boolean): OkayHttpPostEntity<T> {
        ignoreGlobalResponseBeanListener = ignore
        return this
    }

    fun request(async: Boolean = true) {
        val task: (HttpResponse) -> Unit = { resp ->
            when (resp.code) {
                // A cancelled task fires neither callback, though logPrint still runs after the
                // when.
                HttpResponse.code_task_cancel -> {}
                HttpResponse.code_network_error -> {
                    failedBlock?.invoke("网络不给力", null)
                }

                in 200..299 -> {
                    // A parse error is only logged; the null bean then falls through to the
                    // generic failure branch below.
                    var error: Throwable? = null
                    val responseBean: T? = try {
                        JSON.parseObject(
                            resp.bodyString,
                            clz
                        )
                    } catch (t: Throwable) {
                        error = t
                        null
                    }
                    if (error != null) {
                        logE("parseObject error : ${error.message}")
                    }
                    // The global listener sees every parsed bean, including those with failure
                    // codes, before the caller's callbacks run.
                    if (ignoreGlobalResponseBeanListener.not()) {
                        if (responseBean != null) {
                            globalResponseListenerBeforeCallback?.invoke(url, responseBean)
                        }
                    }
                    // Example: ecode 0 calls successBlock; ecode 401 calls failedBlock with emsg
                    // and 401, then the abnormal-code listener; a missing bean, meta or ecode
                    // gives the fixed message with a null code.
                    val ecode = responseBean?.meta?.ecode
                    val emsg = responseBean?.meta?.emsg ?: "网络不给力"
                    if (ecode != null) {
                        if (ecode == 0) {
                            successBlock?.invoke(responseBean!!)
                        } else {
                            failedBlock?.invoke(emsg, ecode)
                            if (ignoreGlobalAbnormalCodeListener.not()) {
                                // The double-bang is sound here because a non-null ecode means
                                // both responseBean and meta were non-null.
                                serverAbnormalCodeListener?.invoke(responseBean!!.meta!!)
                            }
                        }
                    } else {
                        failedBlock?.invoke("网络不给力", null)
                    }
                }

                else -> {
                    failedBlock?.invoke("网络不给力", null)
                }
            }
            logPrint(resp)
        }
        // This makes sure a header map exists, so putCommonHeader has a target even when header
        // was never called.
        val doRequest = {
            if (header == null) {
                header = HttpStringMap(10, 1.0f)
            }
            putCommonHeader(header!!)
            HttpClient.url(url).header(header).gzip(gzip).cancelHandle(cancelHandle)
                .contentPost()
                .body(this@OkayHttpPostEntity.params.toString())
                .doRequest()
        }
        // In sync mode the network call and the callbacks both run on the calling thread before
        // request returns.
        if (async) {
            // Request runs on the IO context, the result is handled back in the http scope
            httpScope.launch {
                val resp = withIOContext {
                    doRequest()
                }
                task(resp)
            }
        } else {
            task(doRequest())
        }
    }

    private fun logPrint(resp: HttpResponse) {
        // Logging is skipped when isDebugAPK is false.
        if (!OkayUrls.isDebugAPK) {
            return
        }
        // Prints the URL, the requestid header, the HTTP code, params, headers and the raw body as
        // one framed block.
        logE(
            "\n" +
                    "|\n" +
                    "|\n" +
                    "|\n" +
                    "url: $url\n" +
                    "requestID: ${header?.get("requestid")}\n" +
                    "http code : ${resp.code}\n" +
                    "上行参数 ： $params\n" +
                    "header : $header\n" +
                    "服务器返回数据： ${resp.bodyString}\n" +
                    "|\n" +
                    "|\n"
        )
    }
}
