/*
 * Collects timeouts, 10 seconds each by default, and interceptors for OkHttpClient. buildClient
 * adds the interceptors in list order and makes a new client on each call, so changes made
 * afterwards reach only clients built later.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Settings of the shared client made by [HttpClient.initClient].
 */
class HttpClientInitConfig {
    val interceptors: MutableList<Interceptor> = ArrayList()
    var connectTimeoutMillis: Long = 10_000
    var readTimeoutMillis: Long = 10_000
    var writeTimeoutMillis: Long = 10_000

    internal fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
        interceptors.forEach { builder.addInterceptor(it) }
        return builder.build()
    }
}
