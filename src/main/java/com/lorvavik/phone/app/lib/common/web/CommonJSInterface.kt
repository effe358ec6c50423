/*
 * Gives web pages in a WebView a JS bridge with three calls: common device and app parameters,
 * messages passed on to a JSMessageReceiver, and HTTP requests sent natively. init must run before
 * any page calls in, because it sets webViewHandler and records the URL of each page as it starts.
 * That URL is checked with isOwnPage to decide whether the page gets the uid, the token and real
 * network responses. Results of proxied requests go back to the page through exeJS with the name
 * "response".
 */
package com.lorvavik.phone.app.lib.common.web

import android.os.Build
import android.webkit.JavascriptInterface
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.utils.Device
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toOkResponse
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.widgets.webview.OKayWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * js接口
 */
class CommonJSInterface(
    private val jsMessageReceiver: JSMessageReceiver,
    final override val interfaceName: String = "okay"
) : OKayWebView.JSInterface {

    /**
     * lateinit, so any bridge call made before init throws UninitializedPropertyAccessException.
     */
    protected lateinit var webViewHandler: WebViewHandler
    /**
     * Null until the first page starts; later redirects or navigations overwrite it, so checks use
     * the latest started page.
     */
    internal var currentUrl: String? = null

    internal fun init(webViewHandler: WebViewHandler) {
        this.webViewHandler = webViewHandler

        webViewHandler.addOnPageStartedListener {
            currentUrl = it
        }
    }

    /**
     * 获取公共参数
     */
    @JavascriptInterface
    fun getJsonData(): String {
        logD("getJsonData")
        return provideCommonParamsJsonToJS()
    }

    /**
     * App发放消息监听
     *
     * @param msgID 消息id
     * @param str1 content
     * @param str2 content
     */
    @JavascriptInterface
    fun sendMessage(msgID: Int, str1: String, str2: String) {
        logD("sendMessage msgID:$msgID, str1:$str1, str2:$str2")
        // The receiver always runs on the main thread: directly when already there, otherwise
        // later from a coroutine, after this method has returned.
        if (AndroidUtils.isInMainThread()) {
            jsMessageReceiver.receiveJSMessage(webViewHandler, msgID, str1, str2)
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                jsMessageReceiver.receiveJSMessage(webViewHandler, msgID, str1, str2)
            }
        }
    }

    /**
     * 原生网络请求代理
     *
     * @param paramsJsonStr json字符串
     */
    @JavascriptInterface
    fun sendRequest(paramsJsonStr: String) {
        logD("sendMesendRequestssage paramsJsonStr:$paramsJsonStr")
        val jsonObject = JSONObject(paramsJsonStr)
        // optString gives "" rather than null when the key is missing, so a request without
        // callbackId is answered with an empty id.
        val callbackId : String? = jsonObject.optString("callbackId")
        val url = jsonObject.optString("url")
        val headers : JSONObject? = jsonObject.optJSONObject("header")
        val data : JSONObject? = jsonObject.optJSONObject("data")
        // 只替本应用的页面发请求，其他页面收到无回应时的结果
        val ownPage = webViewHandler.isOwnPage(currentUrl)
        // Headers from the page are added on top of the JSON POST built from data, or from "{}"
        // when data is absent.
        GlobalScope.launch{
            val okRequest = HttpWrapper.postJsonWB(url).addAll(data?.toString() ?: "{}")
            headers?.keys()?.forEach { key ->
                val value = headers.opt(key)?.toString() ?: ""
                okRequest.addHeader(key, value)
            }
            // Other pages never reach the network, so their answer is always code 500 with no
            // data.
            val response = if (ownPage) okRequest.toOkResponse().tryAwait() else null
            val jsonObjectResult = JSONObject()
            jsonObjectResult.put("callbackId", callbackId)
            jsonObjectResult.put("code", response?.code ?: 500)
            // If the body is null, empty or not a JSON object, the JSONObject constructor throws
            // and the "data" key is left out, but the answer is still sent.
            runCatching {
                val dataStr = response?.body?.string()
                jsonObjectResult.put("data", JSONObject(dataStr))
            }
            webViewHandler.exeJS("response", jsonObjectResult.toString())
        }
    }

    private fun provideCommonParamsJsonToJS(): String {
        val jo = JSONObject()
        // 角色
        webViewHandler.role?.toInt()?.let {
            // The converted number only acts as a check; the key holds webViewHandler.role as it
            // is.
            jo.put("role", webViewHandler.role)
        }
        // 安卓版本号
        jo.put("vs", Build.VERSION.RELEASE)
        // 当前apk的包版本号
        jo.put("vc", Device.getVersionCode())
        // 当前apk的包版本名
        val vn = Device.getVersionName()
        jo.put("vn", vn)
        jo.put("os", "Android")
        // 用户UID和token只给本应用的页面，其他页面为空
        val ownPage = webViewHandler.isOwnPage(currentUrl)
        // Other pages still get the uid and token keys, set to empty strings.
        jo.put("uid", if (ownPage) webViewHandler.uid?.toString() ?: "" else "")
        // token
        jo.put("token", if (ownPage) AccountBridge.getToken() ?: "" else "")
        return jo.toString()
    }
}
