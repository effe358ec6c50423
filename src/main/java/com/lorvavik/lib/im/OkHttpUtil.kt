/*
 * Wraps one shared OkHttpClient for GET, JSON POST and multipart file upload requests. Blocking
 * methods add any given headers, run the call on the caller's thread and return the Response, or
 * null after logging a failure; some also append progress text to an optional caller
 * StringBuilder. The async methods build requests the same way and pass the caller's Callback to
 * enqueue. GET parameters become a query string of key=value pairs joined by '&', with each value
 * URL-encoded as UTF-8.
 */
package com.lorvavik.lib.im

import android.text.TextUtils
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object OkHttpUtil {

    /**
     * Every method reuses this one client, so all calls share its connection pool and dispatcher;
     * each timeout is 10 seconds.
     */
    private val okHttpClient: OkHttpClient =
        OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    private val JSON_MEDIA_TYPE =
        "application/json;charset=utf-8".toMediaTypeOrNull()

    /**
     * Blocking GET. It returns the Response for any HTTP status, and the caller must close it; it
     * returns null after an IOException is logged. An invalid url makes url() throw before the
     * try, so that exception is not caught here.
     */
    fun getWithHeaders(
        url: String, headerMap: Map<String, String>?,
        logBuilder: StringBuilder? = null
    ): Response? {
        Log.i(
            "OkHttpUtil.getWithHeaders 请求参数：url = " +
                    url + ", headers = " + headerMap
        )
        logBuilder?.append("请求参数：url = " + url + ", headers = " + headerMap + " \n")

        val builder: Request.Builder = Request.Builder().url(url).get()

        try {
            if (headerMap != null) {
                for (header in headerMap) {
                    builder.addHeader(header.key, header.value)
                }
            }

            // execute() blocks the calling thread, so this must not run on the Android main
            // thread.
            return okHttpClient.newCall(builder.build()).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("OkHttpUtil.getWithHeaders 请求 $url 时发生异常：$e")
            logBuilder?.append("网络请求时发生异常：" + e.localizedMessage + " \n")
        }

        return null
    }

    /**
     * Appends URL-encoded parameters to url, then behaves like getWithHeaders. The declared
     * UnsupportedEncodingException can only come from URLEncoder.encode given the UTF-8 charset
     * name.
     */
    @Throws(UnsupportedEncodingException::class)
    fun getWithHeadersAndParameters(
        url: String, headerMap: Map<String, String>?,
        parameterMap: Map<String, String>?,
        logStringBuilder: StringBuilder? = null
    ): Response? {
        Log.i(
            "OkHttpUtil.getWithHeadersAndParameters 请求参数：url = " + url
                    + ", headerMap = " + headerMap + ", parameterMap = "
                    + parameterMap
        )
        logStringBuilder?.append(
            "使用请求头和请求参数进行 GET 请求， 请求参数："
                    + "url = " + url + ", headerMap = " + headerMap
                    + ", parameterMap = " + parameterMap + "\n"
        )

        var stringBuilder = StringBuilder()

        // Keys are appended as given and only values are encoded, in the map's iteration order.
        // Example: {q="a b", n="1"} builds "q=a+b&n=1&", which is trimmed below to "q=a+b&n=1".
        if (parameterMap != null && !parameterMap.isEmpty()) {
            for (parameter in parameterMap) {

                stringBuilder.append(
                    parameter.key + "=" + URLEncoder.encode(
                        parameter.value, "UTF-8"
                    ) + "&"
                )
            }
        }

        val parameters = stringBuilder.toString()

        // Drop the trailing "&"
        val resultParameters =
            if (parameters.isEmpty()) parameters else parameters.substring(0, parameters.length - 1)

        // With no parameters, resultParameters is empty, so the URL still ends with a bare "?".
        val resultUrl = "$url?$resultParameters"

        Log.i(
            "OkHttpUtil.getWithHeadersAndParameters 添加请求参数后再经过 URLEncoder 编码后的 url 为 $resultUrl"
        )
        logStringBuilder?.append(
            "添加请求参数后再经过 URLEncoder 编码后的 url 为 $resultUrl\n"
        )

        val builder: Request.Builder = Request.Builder().url(resultUrl).get()

        try {
            if (headerMap != null) {
                for (header in headerMap) {
                    builder.addHeader(header.key, header.value)
                }
            }

            return okHttpClient.newCall(builder.build()).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(
                "OkHttpUtil.getWithHeadersAndParameters 请求 $resultUrl 时发生异常：" +
                        "$e"
            )
            logStringBuilder?.append("网络请求时发生异常： " + e.localizedMessage + "\n")
        }

        return null
    }

    /**
     * Asynchronous form of getWithHeadersAndParameters, with the same URL building. enqueue
     * returns at once, and OkHttp calls callback on one of its own threads. Network failures go to
     * onFailure, and onResponse must close the response. Nothing here is caught, so a bad URL or
     * header throws to the caller.
     */
    fun asyncGetWithHeadersAndParameters(
        url: String, headerMap: Map<String, String>?,
        parameterMap: Map<String, String>?, callback: Callback
    ) {
        Log.i(
            "OkHttpUtil.asynGetWithHeadersAndParameters 请求参数：url = " +
                    url + ", headers = " + headerMap + ", parameterMap = " + parameterMap
        )

        var stringBuilder = StringBuilder()
        if (parameterMap != null && !parameterMap.isEmpty()) {
            for (parameter in parameterMap) {
                stringBuilder.append(
                    parameter.key + "=" + URLEncoder.encode(
                        parameter.value, "UTF-8"
                    ) + "&"
                )
            }
        }

        val parameters = stringBuilder.toString()

        // Drop the trailing "&"
        val resultParameters =
            if (parameters.isEmpty()) parameters else parameters.substring(0, parameters.length - 1)

        val resultUrl = "$url?$resultParameters"

        Log.i("OkHttpUtil.asynGetWithHeadersAndParameters 添加请求参数后再经过 URLEncoder 编码后的 url 为 $resultUrl")

        val builder: Request.Builder = Request.Builder().url(resultUrl).get()

        if (headerMap != null) {
            for (header in headerMap) {
                builder.addHeader(header.key, header.value)
            }
        }

        val request: Request = builder.build()

        okHttpClient.newCall(request).enqueue(callback)
    }

    /**
     * Blocking POST of jsonObject as a JSON body. A null jsonObject still yields the text "null"
     * through Kotlin's nullable toString, and that text is posted. It returns null when any
     * Exception is thrown inside the try.
     */
    fun postWithJsonAndHeaders(
        url: String, jsonObject: JSONObject?,
        headerMap: Map<String, String>?
    ): Response? {
        val jsonText = jsonObject.toString()

        Log.i(
            "OkHttpUtil.requestWithJsonAndHeaders 请求参数：url = " +
                    url + "，json = " + jsonText + ", headers = " + headerMap
        )

        val builder: Request.Builder = Request.Builder()
            .url(url)

        try {

            if (headerMap != null) {
                for (header in headerMap) {
                    builder.addHeader(header.key, header.value)
                }
            }

            val request =
                if (TextUtils.isEmpty(jsonText)) {
                    builder.build()
                } else builder.post(
                    RequestBody.create(JSON_MEDIA_TYPE, jsonText)
                ).build()

            return okHttpClient.newCall(request).execute()
        } catch (e: Exception) {
            Log.e("OkHttpUtil.requestWithJsonAndHeaders 请求 $url 时发生异常：$e")
        }

        return null
    }

    /**
     * Blocking multipart upload of one file, sent as a form part named "file" under the file's own
     * name. A missing file returns null without sending any request; otherwise the same
     * Response-or-null rule applies.
     */
    fun uploadFileWithHeaders(
        url: String, filePath: String,
        headerMap: Map<String, String>?,
        logBuilder: StringBuilder? = null
    ): Response? {
        Log.i(
            "OkHttpUtil.uploadFileWithHeaders 请求参数：url = " + url +
                    "，filePath = " + filePath + ", headerMap = " + headerMap
        )

        logBuilder?.append(
            "上传文件，参数：" +
                    "url = " + url +
                    "，filePath = " + filePath + ", headerMap = " + headerMap + "\n"
        )

        val file = File(filePath)

        Log.i("OkHttpUtil.uploadFileWithHeaders 准备上传文件：" + file.absolutePath)

        if (!file.exists()) {
            Log.i("OkHttpUtil.uploadFileWithHeaders 无法上传文件：文件不存在")
            logBuilder?.append("文件 " + file.absolutePath + " 不存在\n")

            return null
        }

        // The file is read from disk when OkHttp writes the request body, not here; the part's
        // type is multipart/form-data.
        val body: RequestBody = RequestBody.create(
            "multipart/form-data".toMediaTypeOrNull(), file
        )

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart(
            "file", file.name, body
        )
        val builder1: Request.Builder = Request.Builder().url(url).post(builder.build())
        try {
            if (headerMap != null) {
                for (header in headerMap) {
                    builder1.addHeader(header.key, header.value)
                }
            }
            return okHttpClient.newCall(builder1.build()).execute()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("OkHttpUtil.uploadFileWithHeaders 请求 $url 时发生异常：$e")
            logBuilder?.append(
                "进行文件请求时发生异常： " +
                        e.localizedMessage + "\n"
            )
        }
        return null
    }

    /**
     * Asynchronous JSON POST with a non-null body and headers; every header is added and the body
     * is always sent. Errors before enqueue throw to the caller, while network failures reach
     * callback.onFailure.
     */
    fun asyncPostWithJsonAndHeaders(
        url: String,
        jsonObject: JSONObject, headerMap: Map<String, String>, callback: Callback
    ) {
        Log.i(
            "OkHttpUtil.asyncPostWithJsonAndHeaders 请求参数：url = " +
                    url + "，json = " + jsonObject + ", headers = " + headerMap
        )

        val builder: Request.Builder = Request.Builder().url(url)

        for (header in headerMap) {
            builder.addHeader(header.key, header.value)
        }

        val request: Request = builder.post(
            RequestBody.create(
                JSON_MEDIA_TYPE, jsonObject.toString()
            )
        ).build()

        okHttpClient.newCall(request).enqueue(callback)
    }
}
