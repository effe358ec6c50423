/*
 * Inspects each HTTP response body for a server result code that means the login is no longer
 * usable, and hands such responses to a TokenExpiredCallback. intercept sends the request first
 * and skips the refresh-token path via shouldIntercept. It then reads only bodies whose media type
 * isPlaintext accepts, decoding them with getCharset. Reading the body consumes it, so every
 * inspected response is rebuilt with a fresh body holding either the same bytes or rewritten JSON.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

import com.lorvavik.phone.app.lib.common.http.teacher.json.GsonUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.internal.http.promisesBody

class TokenInterceptor(val tokenExpiredCallback: TokenExpiredCallback) : Interceptor {
    private val UTF8: Charset = Charset.forName("UTF-8")

    private val TEACHER_TOKEN_EXPIRED = 310007 //token过期
    /**
     * Codes that count as an expired login; only 6008 is reported to the callback as an account
     * displacement.
     */
    private val tokenExpiredCodes: Array<Int> by lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(
            TEACHER_TOKEN_EXPIRED,
            6006,
            6007,
            6008  //单设备账户已在另一设备登录【换机】
        )
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        // The request always goes to the server; filtering happens only on the response.
        var response = chain.proceed(request)
        if (!shouldIntercept(request)) {
            return response
        }
        val result = response.newBuilder().build()
        val responseBody = result.body
        // Bodies that are absent, promised empty (for example a HEAD or 204 response), or not
        // text-like are passed through untouched.
        if (responseBody == null ||
            !result.promisesBody() ||
            !isPlaintext(responseBody.contentType())
        ) {
            return response
        }

        try {
            // bytes() consumes the one-shot body, so the response must be rebuilt below before
            // anything else reads it.
            val data = responseBody.bytes()
            data?.let {
                val contentType = responseBody.contentType()
                val charset = getCharset(contentType)
                val resp = GsonUtils.fromJson(String(data, charset), BaseResponseResult::class.java)
                // Matching codes get a fixed user-facing message, and the re-serialized JSON
                // becomes the new body; whatever the callback returns ends the interception.
                if (resp != null && tokenExpiredCodes.contains(resp.code)) {
                    resp.message = "登录状态已失效，请重新登录"
                    val newBody = GsonUtils.toJson(resp).toResponseBody(contentType)
                    response = response.newBuilder().body(newBody).build()
                    return tokenExpiredCallback.proceed(resp.code == 6008, response)
                }
                // Non-matching responses keep their original bytes and content type.
                val newBody = data.toResponseBody(contentType)
                response = response.newBuilder().body(newBody).build()
            }
        } catch (e: Exception) {
        }
        return response
    }

    /**
     * 不需要拦截的请求（如刷新TOKEN接口）
     */
    private fun shouldIntercept(request: Request): Boolean {
        val url = request.url.toUrl()
        // Paths ending in /user/refresh_token are returned without inspection, so a failing
        // refresh cannot itself trigger the expired-login callback.
        if (url.path.endsWith("/user/refresh_token")) {
            return false
        }
        return true
    }

    private fun getCharset(contentType: MediaType?): Charset {
        // A missing content type, or one without a charset parameter, falls back to UTF-8; for
        // example, application/json yields UTF-8.
        return (if (contentType != null) contentType.charset(UTF8) else UTF8) ?: UTF8
    }

    private fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType == null) {
            return false
        }
        if (mediaType.type == "text") {
            return true
        }
        val subtype = mediaType.subtype
        if (null != subtype) {
            val lowcaseSubType = subtype.lowercase()
            if (lowcaseSubType.contains("x-www-form-urlencoded")
                || lowcaseSubType.contains("json")
                || lowcaseSubType.contains("xml")
                || lowcaseSubType.contains("html")
                || lowcaseSubType.contains("octet-stream")) {
                return true
            }
        }
        return false
    }

    /**
     * 将对象转换为byte数组
     */
    private fun toByteArray(input: Any): ByteArray? {
        // Serializes input with Java object serialization and returns the bytes; input that is not
        // Serializable throws NotSerializableException, an IOException, so the result is null.
        var src: ByteArray? = null
        var oo: ObjectOutputStream? = null
        var streamOut: ByteArrayOutputStream? = null
        try {
            streamOut = ByteArrayOutputStream()
            oo = ObjectOutputStream(streamOut)
            oo.writeObject(input)
            oo.flush()
            src = streamOut.toByteArray()
        } catch (e1: IOException) {
        } finally {
            try {
                oo?.close()
                streamOut?.close()
            } catch (e: Exception) {
            }
        }
        return src
    }
}
