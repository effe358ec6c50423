/*
 * Process-wide settings read by every OkayHttp request: base url, assembly hook and interceptors.
 * The OkHttpClient is built on first use with 15-second connect, read and write timeouts, then
 * cached. addInterceptor drops the cache, so the next getOkHttpClient rebuilds the client with all
 * interceptors, while calls made earlier keep the old client.
 */
package com.lorvavik.phone.common.api.okayhttp

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * OkayHttp的全局配置：基础地址、每个请求组装时的回调、拦截器
 */
class OkayHttpPlugins private constructor() {

    var baseUrl: String = ""
        private set

    /**
     * Set through setOnParamAssembly and invoked by OkayHttp.newCall for every call.
     */
    internal var onParamAssembly: ((OkayHttp<*, *>) -> Unit)? = null

    private val interceptors = ArrayList<Interceptor>()

    private var client: OkHttpClient? = null

    fun setBaseUrl(baseUrl: String): OkayHttpPlugins {
        this.baseUrl = baseUrl
        return this
    }

    fun setOnParamAssembly(onParamAssembly: (OkayHttp<*, *>) -> Unit): OkayHttpPlugins {
        this.onParamAssembly = onParamAssembly
        return this
    }

    fun addInterceptor(vararg interceptor: Interceptor): OkayHttpPlugins {
        synchronized(this) {
            interceptors.addAll(interceptor)
            client = null
        }
        return this
    }

    fun getOkHttpClient(): OkHttpClient = synchronized(this) {
        client ?: OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .apply { interceptors.forEach { addInterceptor(it) } }
            .build()
            .also { client = it }
    }

    companion object {
        private val plugins = OkayHttpPlugins()

        @JvmStatic
        fun getPlugins(): OkayHttpPlugins = plugins
    }
}
