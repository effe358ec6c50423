/*
 * Holds one shared OkHttpClient and sends JSON POST requests whose parsed results are delivered on
 * the Android main thread. initNetWork must run before post or cancel, because it assigns the
 * lateinit client with logging, token-expiry and gzip interceptors. post optionally signs the
 * parameters with doSign and adds common and account headers. It then enqueues the call and routes
 * the body through Gson into the success or failed callback. cancel stops calls by matching the
 * tag given to post.
 */
package com.lorvavik.phone.app.lib.common.http.teacher.zhongxu

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.http.AppRequestId
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.teacher.BaseResponseResult
import com.lorvavik.phone.app.lib.common.http.teacher.HttpGzipInterceptor
import com.lorvavik.phone.app.lib.common.http.teacher.HttpLogInterceptor
import com.lorvavik.phone.app.lib.common.http.teacher.IHttpLog
import com.lorvavik.phone.app.lib.common.http.teacher.TokenExpiredCallback
import com.lorvavik.phone.app.lib.common.http.teacher.TokenInterceptor
import com.lorvavik.phone.app.lib.common.utils.Md5Tools
import com.lorvavik.phone.common.api.utils.HttpsUtils
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.log.logE
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object HttpClient {
   /**
    * Assigned only by initNetWork; reading it earlier throws UninitializedPropertyAccessException.
    */
   lateinit var client: OkHttpClient

    val gson: Gson = Gson()
    /**
     * Bound to the main looper, so every success and failed callback runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Inline with a reified T so that T::class.java can be handed to Gson; success and failed are
     * noinline because the enqueued callback object captures them.
     */
    inline fun <reified T : BaseResponseResult> post(
        url: String,
        params: HttpParams,
        noinline success: (T) -> Unit,
        noinline failed: (code: Int?, msg: String?) -> Unit,
        tag: Any? = null,
        doSign: Boolean = false
    ) {
        if (doSign) {
            // Adds t, nonce and sign directly into params, so they become part of the JSON body
            // built next.
            doSign(params)
        }
        val body = RequestBody.create(
            "application/json;charset=utf-8".toMediaTypeOrNull(),
            params.toString()
        )
        val builder = Request.Builder()
            .url(url)
            .post(body)
            .tag(tag)
        HttpWrapper.getCommonHeadMap().forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        // systemId is sent only when a teacher uid is available.
        AccountBridge.getTeacherUid()?.let {
            builder.addHeader("systemId", it)
        }

        val request = builder.build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // The body is read on OkHttp's callback thread, which keeps blocking I/O off the
                // main thread; a read failure is reported through onFailure instead.
                val respJson = try { response.body?.string() } catch (e: IOException) { return onFailure(call, e) }
                handler.post {
                    try {
                        // A non-2xx status, a null or unparsable body, or any thrown exception
                        // ends in failed(null, null). Only a parsed result with a non-zero code
                        // carries its code and message; for expired-login codes, that message is
                        // the one set by TokenInterceptor.
                        if (!response.isSuccessful) {
                            throw IllegalStateException("server error")
                        }
                        val result = gson.fromJson(respJson, T::class.java)
                            ?: throw IllegalStateException("Check failed.")
                        if (result.code != 0) {
                            //验证失败
                            failed.invoke(result.code, result.message)
                        } else {
                            success.invoke(result)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        failed.invoke(null, null)
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                handler.post {
                    failed.invoke(null, null)
                }
            }
        })
    }

    /**
     * Both queued and running calls are checked, and tags are compared with equals.
     */
    fun cancel(tag: Any) {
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

    internal fun initNetWork() {
        val builder = OkHttpClient.Builder().apply {
            // Application interceptors run in the order added. The logger therefore sees the
            // response after TokenInterceptor may have rewritten it, and TokenInterceptor sees
            // what HttpGzipInterceptor returns.
            addInterceptor(HttpLogInterceptor(object :IHttpLog{
                        override fun e(msg:String?) {
                            logE(msg?:"")
                        }
                        override fun e(tag:String?,msg:String?) {
                            logE(msg?:"")
                        }
                        override fun d(tag:String?,msg:String?) {
                            logD(msg?:"")
                        }
            }))
            addInterceptor(
                TokenInterceptor(
                    object : TokenExpiredCallback {
                        override fun proceed(
                            isAccountDisplacement: Boolean,
                            response: Response
                        ): Response {
                            // Code 6008 reports an account displacement, and every other expired
                            // code reports an invalid token. The response is returned unchanged,
                            // so post still receives the rewritten body and calls failed.
                            if (isAccountDisplacement) {//账号被挤掉了
                                AccountBridge.accountDisplacement(null)
                            } else {
                                AccountBridge.tokenInvalid(null)
                            }
                            return response
                        }
                    })
            )
            addInterceptor(HttpGzipInterceptor())
            readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
            // With retries off, a dropped connection reaches onFailure at once instead of being
            // retried silently.
            retryOnConnectionFailure(false)
            // Keeps up to 10 idle connections, each for 60 seconds.
            connectionPool(ConnectionPool(10, 60000, TimeUnit.MILLISECONDS))
            val sslParams = HttpsUtils.getSslSocketFactory()
            sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
        }
        client = builder.build()
        // Raises OkHttp's per-host concurrency limit from its default of 5 to 10.
        client.dispatcher.maxRequestsPerHost = 10
    }

    /**
     * 签名规则
     * 1、加入t与nonce后，将参数按照key的字符进行升序排列成列表list
     * 2、拼接 前缀 + list中的元素以 key=value 的形式拼接，并且每个元素用&分隔
     * 3、对拼接后的字符串以utf-8的编码方式获取其字节，并进行md5加密，生成最终的sign。
     */
    fun doSign(jo: JSONObject) {
        val currentTimeMillis = System.currentTimeMillis()
        // The nonce combines a generated request id with the same timestamp used for t.
        val nonce = AppRequestId.genRequestId("43") + currentTimeMillis
        jo.put("t", currentTimeMillis)
        jo.put("nonce", nonce)
        val list = ArrayList<String>()
        for (key in jo.keys()) {
            list.add(key)
        }
        // Natural String order is case-sensitive, so key B sorts before a.
        list.sort()
        // Example: params a=1 and b=x, with t=123 and nonce N, produce the fixed prefix followed
        // by a=1&b=x&nonce=N&t=123, which is then hashed with MD5.
        val sb = StringBuilder("<SIGN_SALT>")
        for (key in list) {
            // opt returns null only for an absent key, so every present key, including one holding
            // a JSON null, is appended.
            val v = jo.opt(key)?.toString()
            if (v != null) {
                sb.append(key).append("=").append(v).append("&")
            }
        }
        // Drops the separator left after the last pair.
        if (sb.endsWith("&")) {
            sb.deleteCharAt(sb.length - 1)
        }
        val string = sb.toString()
        // toByteArray encodes the string as UTF-8 before hashing.
        val sign = Md5Tools.toMd5(string.toByteArray(), true)
        jo.put("sign", sign)
    }
}
