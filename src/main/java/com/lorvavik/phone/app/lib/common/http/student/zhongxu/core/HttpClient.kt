/*
 * Shared entry point where initClient builds one OkHttpClient, url hands it to each new
 * HttpRequestBase, and cancel works on that same client.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import okhttp3.OkHttpClient

object HttpClient {

    /**
     * initClient must run before url or cancel, or reading this lateinit field throws.
     */
    private lateinit var client: OkHttpClient

    /**
     * 初始化
     */
    fun initClient(config: HttpClientInitConfig) {
        client = config.buildClient()
    }

    /**
     * 设置当前请求的URL
     */
    fun url(url: String): HttpRequestBase {
        return HttpRequestBase(client = client, url = url)
    }

    /**
     * 取消指定[tag]的请求
     */
    fun cancel(tag: Any) {
        // Both queued and running calls are scanned, so a tagged request is cancelled at either
        // stage.
        client.dispatcher.queuedCalls().forEach {
            if (it.request().tag() == tag) {
                it.cancel()
            }
        }
        client.dispatcher.runningCalls().forEach {
            if (it.request().tag() == tag) {
                it.cancel()
            }
        }
    }
}
