/*
 * Builds the shared request setup for the app's HTTP calls: a table of header providers that are
 * evaluated again on every use, wrapping of business JSON with a timestamp and version code plus
 * an optional RSA signature, and configuration of the OkayHttp plugin chain. Initializing the
 * object registers the default headers, configures the plugins, then starts a background fetch of
 * the signing key. The key is cached in a field after the first successful fetch, and signed
 * wrapping reads it through fetchSignPrivateKey, which posts through the plugin-configured client.
 * A response interceptor checks every 2xx body for business codes that call into AccountBridge.
 */
package com.lorvavik.phone.app.lib.common.http

import android.util.Base64
import android.util.Log

import com.lorvavik.okayapp_lib_http.http.impl.HttpClient
import com.lorvavik.okayapp_lib_http.http.impl.RetrofitEngine
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.init.LibCommonInit
import com.lorvavik.phone.app.lib.common.utils.Device
import com.lorvavik.phone.common.api.okayhttp.OkayHttp
import com.lorvavik.phone.common.api.okayhttp.OkayHttpJsonParam
import com.lorvavik.phone.common.api.okayhttp.OkayHttpNoBodyParam
import com.lorvavik.phone.common.api.okayhttp.OkayHttpPlugins
import com.lorvavik.phone.common.api.utils.value
import com.lorvavik.phone.common.api.utils.GsonUtil
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toStr
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.log.logE

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

@OptIn(DelicateCoroutinesApi::class)
object HttpWrapper {

    /**
     * Stays null until fetchSignPrivateKey succeeds, and nothing here clears it once it is set.
     */
    private var signPrivateKey: String? = null

    //-------------------------------数据请求-----------------------------------
    private val sHeadMap = HashMap<String, () -> String>()

    //通用请求头
    init {
        // The default headers are registered before initWB and initPrivateKey, so the key request
        // started below already carries them.
        addCommonHeadProvider("requestid") {
            AppRequestId.genRequestId("43")
        }
        addCommonHeadProvider("token") {
            // A missing token gives an empty header value; the header is still sent.
            AccountBridge.getToken() ?: ""
        }
        addCommonHeadProvider("Request-From") {
            "okapp"
        }
        addCommonHeadProvider("appName") {
            LibCommonInit.context.packageName
        }
        addCommonHeadProvider("appversion") {
            Device.getVersionName() //包版本号
        }
        // initPrivateKey launches in GlobalScope, so object initialization returns without waiting
        // for the key.
        initWB()
        initPrivateKey()
    }

    @JvmStatic
    fun addCommonHeadProvider(key: String, provider: () -> String) {
        // 取值失败时返回空字符串
        sHeadMap[key] = { runCatching { provider() }.getOrNull() ?: "" }
    }

    @JvmStatic
    fun getCommonHeadMap(): Map<String, String> {
        // Every call invokes every provider again, so two calls can return different requestid or
        // token values.
        return sHeadMap.mapValues { it.value.invoke() }
    }

    @JvmStatic
    fun fillCommonHeadTo(builder: Request.Builder) {
        // addHeader appends rather than replaces, so a header of the same name already on the
        // builder ends up with two values.
        getCommonHeadMap().forEach {
            builder.addHeader(it.key, it.value)
        }
    }

    @JvmStatic
    fun wrapBizData(bizData: JSONObject): JSONObject {
        // For example, {"a":1} becomes
        // {"bizData":{"a":1},"timestamp":<millis>,"vc":"<versionCode>"}, with vc stored as a
        // string.
        val jObj = JSONObject()
        jObj.put("bizData", bizData)
        jObj.put("timestamp", System.currentTimeMillis())
        jObj.put("vc", Device.getVersionCode().toString())
        return jObj
    }

    suspend fun wrapBizData(bizData: JSONObject, sign: Boolean = false): JSONObject {
        val jObj = wrapBizData(bizData)
        if (!sign) return jObj
        // The signed text is the wrapper serialized before sign is added, with every backslash
        // removed, so the sign field itself is not covered by the signature.
        val originJson = jObj.toString().replace("\\", "")
        // This can suspend on a network request when no key is cached yet.
        val pKey = fetchSignPrivateKey()
        if (pKey != null) {
            val signBytes =
                HttpRequestRSAUtils.generateSHA1withRSASignature(originJson, pKey)
            if (signBytes != null) {
                // NO_WRAP keeps the Base64 signature on one line with no trailing newline.
                val signResult = Base64.encodeToString(signBytes, Base64.NO_WRAP)
                Log.d("HttpWrapper", "wrapBizData signed")
                jObj.put("sign", signResult)
                return jObj
            }
        }
        // When no key is available, or signing returns null, the literal string "null" is sent as
        // sign.
        jObj.put("sign", "null")
        return jObj
    }

    suspend fun fetchSignPrivateKey(): String? {
        val localKey = signPrivateKey
        if (localKey != null) {
            return localKey
        }
        // The key request goes through postJsonWB with an empty JSON body and is not signed; a
        // null result from tryAwait falls through to return null.
        val pKeyResult = postJsonWB("ok-app-web/v1/user/getPrivateKey").addAll("{}").toStr()
            .tryAwait()
        val jObj = pKeyResult?.run { runCatching { JSONObject(this) }.getOrNull() }
        // A body that cannot be parsed and a missing code both become -1, so only an explicit code
        // 0 counts as success.
        val retCode = jObj?.optInt("code", -1) ?: -1
        if (retCode == 0) {
            val subObj = jObj?.optJSONObject("data")
            val pKey = subObj?.optString("privateKey")
            if (pKey != null) {
                // The key is cached only on success, so a failed fetch leaves the field null and
                // the next call tries the request again.
                signPrivateKey = pKey
                return pKey
            }
        }
        return null
    }

    private fun initPrivateKey() {
        // This is a fire-and-forget prefetch. Calls to fetchSignPrivateKey made before it finishes
        // each send their own request.
        GlobalScope.launch {
            //预加载签名私钥
            fetchSignPrivateKey()
        }
    }

    private fun initWB() {
        // Base URL, header assembly and interceptors are set once on the shared plugin instance
        // and apply to every request built through OkayHttp.
        OkayHttpPlugins.getPlugins()
            .setBaseUrl(OkayUrls.getBaseHost())
            .setOnParamAssembly { paramBuilder ->
                paramBuilder.addAllHeader(getCommonHeadMap())
            }
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    // HEADERS level logs headers but not bodies, and the token value is redacted
                    // in that log.
                    setLevel(HttpLoggingInterceptor.Level.HEADERS)
                    redactHeader("token")
                },
                object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                        val request = chain.request()
                        val response = chain.proceed(request)
                        val originBody = response.body
                        // string() consumes the body stream, which is why the response is rebuilt
                        // below with the already-read text before it is returned.
                        val bodyStr = originBody?.string()
                        val mediaType = originBody?.contentType()
                        val httpCode = response.code
                        logD("HttpWrapper $httpCode")
                        // Only 2xx responses are parsed for business codes; other statuses pass
                        // through unchanged apart from the rebuilt body.
                        if (httpCode in 200..299) {
                            if (bodyStr != null) {
                                // A body that is not the expected JSON is only logged here and
                                // never fails the request.
                                runCatching {
                                    val okayBaseResponse =
                                        GsonUtil.fromJson(bodyStr, OkayBaseResponse::class.java)
                                    logD("HttpWrapper  ->okayBaseResponse " + okayBaseResponse.code + " " + okayBaseResponse.message)
                                    when (okayBaseResponse.code) {
                                        9040003, 1004, 1900, 1903, 6006, 6007 -> { // token失效
                                            AccountBridge.tokenInvalid(okayBaseResponse.message)
                                        }
                                        //账号互踢
                                        9040012,
                                        40003, 70005, 70033, 240002, 240004, 70004, 6008,
                                        -> {
                                            AccountBridge.accountDisplacement(okayBaseResponse.message)
                                        }
                                    }
                                }.onFailure { exception ->
                                    logE("HttpWrapper onFailure ${exception.message}")
                                }
                            }
                        }
                        // The rebuilt response keeps the original media type along with the text
                        // already read.
                        return response.newBuilder()
                            .body(ResponseBody.create(mediaType, bodyStr.value())).build()
                    }
                }
            )
    }

    @JvmStatic
    fun createST(systemid: String? = null): HttpClient {
        // Unlike the OkayHttp path, the common headers are evaluated once here, so the token and
        // requestid stay fixed for the lifetime of this client.
        return HttpClient().also {
            it.addHead(getCommonHeadMap())
            if (systemid != null) {
                it.addHead("systemid", systemid)
            }
        }
    }

    @JvmStatic
    fun createSTGZip(systemid: String? = null, isGZip: Boolean): HttpClient {
        // A separate RetrofitEngine is built with the chosen gzip setting instead of using the
        // default constructor.
        val build = RetrofitEngine().apply { setToGzip(isGZip) }.build()
        return HttpClient(build).also {
            it.addHead(getCommonHeadMap())
            if (systemid != null) {
                it.addHead("systemid", systemid)
            }
        }
    }

    @JvmStatic
    fun postJsonWB(
        url: String,
        systemid: Long? = null,
        vararg formatArgs: Any
    ): OkayHttpJsonParam {
        // Because systemid comes before the vararg, a Kotlin caller passing formatArgs
        // positionally must supply systemid first. When present, it is added as a decimal string
        // header.
        return OkayHttp.postJson(url, *formatArgs).apply {
            systemid?.let { addHeader("systemid", it.toString()) }
        }
    }

    @JvmStatic
    fun getWB(url: String, systemid: Long? = null, vararg formatArgs: Any): OkayHttpNoBodyParam {
        return OkayHttp.get(url, *formatArgs).apply {
            systemid?.let { addHeader("systemid", it.toString()) }
        }
    }

    @JvmStatic
    private fun OkayHttp<*, *>.fillCommonHead(systemid: Long?): OkayHttp<*, *> {
        // Adds the current common headers and an optional systemid to the receiver, then returns
        // the same instance for chaining.
        addAllHeader(getCommonHeadMap())
        if (systemid != null) {
            addHeader("systemid", systemid.toString())
        }
        return this
    }
}

/**
 * 封装业务数据
 */
fun JSONObject.wrap(): JSONObject = HttpWrapper.wrapBizData(this)

/**
 * 封装业务数据
 */
fun JSONObject.wrapToString(): String = HttpWrapper.wrapBizData(this).toString()

/**
 * 封装签名的业务数据
 */
suspend fun JSONObject.wrapSign(): JSONObject = HttpWrapper.wrapBizData(this, true)

/**
 * 封装签名的业务数据
 */
suspend fun JSONObject.wrapSignToString() = wrapSign().toString()

/**
 * 封装签名的业务数据
 */
fun JSONObject.wrapSign(onCompleted: (JSONObject) -> Unit): Job = GlobalScope.launch {
    // Runs in GlobalScope, so the returned Job is not tied to any caller lifecycle; onCompleted
    // runs on the default dispatcher, not the main thread, and is skipped if the Job is cancelled
    // first.
    onCompleted(HttpWrapper.wrapBizData(this@wrapSign, true))
}

/**
 * 封装签名的业务数据
 */
fun JSONObject.wrapSignToString(onCompleted: (String) -> Unit): Job =
    wrapSign { onCompleted(it.toString()) }
