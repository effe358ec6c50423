/*
 * Bridges a WebView's JavaScript to the app, letting pages post messages, send HTTP requests and
 * read common parameters. init must run before any JS call: it sets the handler and keeps the URL
 * of each page that starts loading in currentUrl. isOwnPage checks that URL to decide whether a
 * request is really sent and whether user parameters are added. Messages reach the receiver on the
 * main thread, and request results return through the page's response function.
 */
package com.lorvavik.phone.app.lib.common.web

import android.os.Build
import android.webkit.JavascriptInterface

import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.utils.Device
import com.lorvavik.phone.common.api.okayhttp.OkayHttp
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toOkResponse
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.widgets.webview.OKayWebView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.net.HttpURLConnection

/**
 * 供js调用
 */
class JSInterface(
    private val commonJsMessageReceiver: JSMessageReceiver,
    override val interfaceName: String = "okay"
) : OKayWebView.JSInterface {
    /**
     * lateinit, so a JS call that arrives before init throws UninitializedPropertyAccessException.
     */
    private lateinit var webViewHandler: WebViewHandler
    /**
     * Stays null until the first page starts; isOwnPage then falls back to firstLoadUrl.
     */
    private var currentUrl: String? = null

    internal fun init(webViewHandler: WebViewHandler) {
        this.webViewHandler = webViewHandler
        webViewHandler.addOnPageStartedListener {
            currentUrl = it
        }
    }


    /**
     * js向app发送消息
     * 第一个参数：msgID Int 消息类型。str1，str2这2个数据均是String，接收方根据msgID自己解析
     * 第二个参数：str1 String
     * 第三个参数：str2 String
     *
     * 不在主线程调用时切换到主线程处理
     */
    @JavascriptInterface
    fun sendMessage(msgID: Int, str1: String, str2: String) {
        logD("sendMessage msgID:$msgID, str1:$str1, str2:$str2")
        // WebView calls JavascriptInterface methods on its own background thread, so the receiver
        // is normally reached through the Main dispatcher.
        if (AndroidUtils.isInMainThread()) {
            commonJsMessageReceiver.receiveJSMessage(webViewHandler, msgID, str1, str2)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                commonJsMessageReceiver.receiveJSMessage(webViewHandler, msgID, str1, str2)
            }
        }
    }

    /**
     * js请求数据。
     * app把js的header添加到请求中，然后异步发送请求。
     * 收到回应后，调用js的response方法回传结果。
     */
    @JavascriptInterface
    fun sendRequest(paramsJsonStr: String) {
        logD("sendMesendRequestssage paramsJsonStr:$paramsJsonStr")
        // Malformed JSON throws here, before the coroutine starts, so the page gets no response
        // call at all.
        val json = JSONObject(paramsJsonStr)
        val callbackId = json.optString("callbackId")
        val url = json.optString("url")//json没有url字段的话返回""不报错
        val header = json.optJSONObject("header")//json没有header字段的话返回null不报错
        val data = json.optJSONObject("data")//json没有data字段的话返回null不报错
        // 只替本应用的页面发请求，其他页面收到无回应时的结果
        val ownPage = webViewHandler.isOwnPage(currentUrl)
        GlobalScope.launch {
            val okRequest = HttpWrapper.postJsonWB(url)
                .addAll(data?.toString() ?: "{}")
            header?.keys()?.forEach {
                okRequest.addHeader(it, header.opt(it)?.toString() ?: "")
            }
            // For other pages nothing is sent: response stays null, so code becomes 500, and
            // putting a null requestid leaves that key out.
            val response = if (ownPage) okRequest.toOkResponse().tryAwait() else null
            val resultJson = JSONObject()
            resultJson.put("callbackId", callbackId)
            resultJson.put("code", response?.code ?: HttpURLConnection.HTTP_INTERNAL_ERROR)
            resultJson.put("requestid", response?.request?.headers?.get("requestid"))
            // With a null or non-JSON body, JSONObject throws and the reply simply has no data
            // key.
            try {
                resultJson.put("data", JSONObject(response?.body?.string()))
            } catch (e: Throwable) {
                // 回应体不是json时不回传data
            }
            // callbackId travels back in the reply so the page can match it to its request.
            webViewHandler.exeJS("response", resultJson.toString())
        }

    }

    @JavascriptInterface
    fun getJsonData(): String {
        logD("getJsonData")
        return provideCommonParamsJsonToJS()
    }

    private fun provideCommonParamsJsonToJS(): String {
        val commonParamsJson = JSONObject()
        commonParamsJson.put("vs", Build.VERSION.RELEASE)
        commonParamsJson.put("vc", Device.getVersionCode())
        commonParamsJson.put("vn", Device.getVersionName())
        commonParamsJson.put("os", "Android")
        // 用户的参数（uid、token等）只给本应用的页面
        if (webViewHandler.isOwnPage(currentUrl)) webViewHandler.onProvideCommonParamsJsonToJS(commonParamsJson)
        return commonParamsJson.toString()
    }

}
