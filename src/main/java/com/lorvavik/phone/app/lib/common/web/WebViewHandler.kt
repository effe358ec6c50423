package com.lorvavik.phone.app.lib.common.web

import android.net.Uri
import com.lorvavik.jx.core.utils.UrlDomainUtil
import com.lorvavik.phone.common.widgets.webview.OKayWebView

import org.json.JSONException
import org.json.JSONObject

interface WebViewHandler {

    fun addJavascriptInterface(jsInterface: OKayWebView.JSInterface)

    fun removeJavascriptInterface(jsInterface: OKayWebView.JSInterface)
    /**
     * 执行js函数
     * @param params 传给js函数的参数
     */
    fun exeJS(func: String, vararg params: String, result: (String) -> Unit = {})

    fun loadFirstUrl(url: String)

    fun backFirstUrl()

    fun loadFirstUrlAgain()

    val firstLoadUrl: String?

    /**
     * 那当前这个页面在webview里面加载开来的url
     * 刷新就是刷新出现问题的这个url
     */
    val currentUrl: String?

    fun loadUrlAgain()

    val currentLoadUrl: String?

    /**
     * 页面公共参数里的角色和用户UID，没有时为空
     */
    val role: Int? get() = null

    val uid: Long? get() = null

    fun loadUrl(url: String)

    /**
     * 点击刷新的时候点击出现问题的url
     */
    fun loadCurrentUrlAgain()

    /**
     * 加载进度更新
     */
    fun addOnLoadingProgressListener(action: (progress: Int) -> Unit)

    /**
     * web页面接收到标题回调
     */
    fun addReceiveTitleListener(action: (title: String) -> Unit)

    /**
     * page滚动监听
     */
    fun addOnPageScrollListener(action: (x: Int, y: Int) -> Unit)

    /**
     * 加载错误时候的回调
     */
    fun addOnReceiveErrorListener(action: () -> Unit)

    /**
     * 页面加载完毕时候的回调
     */
    fun addOnPageFinishedListener(action: () -> Unit)
    /**
     * 页面开始加载url
     */
    fun addOnPageStartedListener(action: (url:String) -> Unit)

    /**
     * webview resume后调用
     */
    fun resume()

    /**
     * webview pause后调用
     */
    fun pause()

    /**
     * webview destroy后调用
     */
    fun onDestroy()

    /**
     * 处理webview返回，返回true表示已处理，false表示未处理
     */
    fun handleBack(): Boolean

    @Throws(JSONException::class)
    fun onProvideCommonParamsJsonToJS(jsonObject: JSONObject)

    /**
     * 添加url拦截监听
     * 返回true表示拦截，否则不拦截
     */
    fun addOnPageInterceptListener(action: (url: String) -> Boolean)
}

/**
 * Whether the page at [url] is one of the app's own: on the host of the page this handler first loaded, or in the
 * app's own domains. Before any page has started (no [url] yet) the first page is meant.
 */
internal fun WebViewHandler.isOwnPage(url: String?): Boolean {
    val page = url ?: firstLoadUrl ?: return false
    val host = Uri.parse(page).host ?: return false
    return host.equals(firstLoadUrl?.let { Uri.parse(it).host }, ignoreCase = true) || UrlDomainUtil.isSelectDomainName(page)
}
