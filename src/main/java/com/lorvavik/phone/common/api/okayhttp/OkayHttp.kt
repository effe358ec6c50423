/*
 * Base of the request builders. A subclass fixes the parameter type P and names itself as R, so
 * chained header calls keep returning the subclass. Headers are kept in insertion order. Each
 * newCall first runs the global assembly hook, then copies the headers into a fresh
 * Request.Builder, lets the subclass set url and method, and hands the request to the shared
 * OkHttpClient. The companion creates the GET and JSON POST builders, formatting the url with any
 * arguments first.
 */
package com.lorvavik.phone.common.api.okayhttp

import com.lorvavik.phone.common.api.utils.await.CallFactory
import okhttp3.Call
import okhttp3.Request

/**
 * 一个请求：地址、请求头、参数[P]；作为[CallFactory]发出
 */
abstract class OkayHttp<P, R : OkayHttp<P, R>>(
    private val url: String,
    val param: P
) : CallFactory {

    private val headers = LinkedHashMap<String, String>()

    @Suppress("UNCHECKED_CAST")
    private val self: R get() = this as R

    fun addHeader(key: String, value: String): R {
        headers[key] = value
        return self
    }

    fun addAllHeader(map: Map<String, String>): R {
        headers.putAll(map)
        return self
    }

    /**
     * 完整地址：以http开头的原样使用，否则接在基础地址之后
     */
    protected fun fullUrl(): String {
        // Example with base "B/": url "/p" and url "p" both give "B/p". With base "B", url "p" and
        // url "/p" also both give "B/p".
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        val base = OkayHttpPlugins.getPlugins().baseUrl
        return when {
            base.endsWith("/") && url.startsWith("/") -> base + url.substring(1)
            base.endsWith("/") || url.startsWith("/") || base.isEmpty() -> base + url
            else -> "$base/$url"
        }
    }

    protected abstract fun buildRequest(builder: Request.Builder): Request.Builder

    override fun newCall(): Call {
        val plugins = OkayHttpPlugins.getPlugins()
        // The hook runs before the headers are copied, so headers it adds to this request are
        // sent; it runs again on every call.
        plugins.onParamAssembly?.invoke(this)
        val builder = Request.Builder()
        headers.forEach { (k, v) -> builder.addHeader(k, v) }
        return plugins.getOkHttpClient().newCall(buildRequest(builder).build())
    }

    companion object {

        @JvmStatic
        fun postJson(url: String, vararg formatArgs: Any): OkayHttpJsonParam =
            OkayHttpJsonParam(format(url, *formatArgs))

        @JvmStatic
        fun get(url: String, vararg formatArgs: Any): OkayHttpNoBodyParam =
            OkayHttpNoBodyParam(format(url, *formatArgs))

        private fun format(url: String, vararg formatArgs: Any): String =
            if (formatArgs.isEmpty()) url else String.format(url, *formatArgs)

    }
}
