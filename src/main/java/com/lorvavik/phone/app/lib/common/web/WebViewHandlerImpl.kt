/*
 * Wraps an OKayWebView so the app can load pages, call page scripts, forward lifecycle events and
 * register listeners and JS interfaces. The init block adds a suffix to the user agent, adds
 * logging listeners, and adds an intercept listener that sends tel:, payment and baidumap URLs out
 * of the page. loadFirstUrl must run once before loadUrl does anything, because its stored URL is
 * the gate loadUrl checks. The Pay library calls back into onLoadUrl and onPayResult, and both
 * pass their URLs on to loadUrl.
 */
package com.lorvavik.phone.app.lib.common.web

import android.content.Intent
import android.net.Uri
import com.lorvavik.phone.app.lib.common.pay.Pay
import com.lorvavik.phone.app.lib.common.utils.callPhone
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.log.logW
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.common.widgets.webview.OKayWebView
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class WebViewHandlerImpl(
    internal val webView: OKayWebView,
) : WebViewHandler, Pay.PayCallback {

    /**
     * Tracks the interfaces registered on the view; addJavascriptInterface and
     * removeJavascriptInterface update it together with the view, and lazy creation delays the
     * list until first use.
     */
    private val jsInterfaces by lazy { ArrayList<OKayWebView.JSInterface>() }

    init {
        // The suffix is added to the existing user agent, so the engine's own identification is
        // kept.
        webView.settings.userAgentString = webView.settings.userAgentString + "; Android/com.lorvavik.education"

        // region 自定义的内置监听
        this.addOnPageStartedListener {
            logD("onPageStartedListener, url:$it")
        }
        this.addOnLoadingProgressListener {
            logD("onLoadingProgressListener, progress:$it")
        }
        this.addReceiveTitleListener {
            logD("onReceiveTitleListener, title:$it")
        }
        this.addOnReceiveErrorListener {
            logD("onReceiveErrorListener")
        }
        this.addOnPageFinishedListener {
            logD("onPageFinishedListener")
        }
        this.addOnPageScrollListener { dx, dy ->
            logD("onPageScrollListeners, x:$dx y:$dy")
        }
        // Checks run in order: tel:, payment, then map, and the first match returns true to report
        // the URL as consumed. For example, "tel:123" is dialled and never reaches
        // Pay.interceptUrl. False is returned only when no check matched.
        this.addOnPageInterceptListener { url ->
            logD("onPageInterceptListeners, url:$url")

            //1. 监听拨打电话
            if (url.startsWith("tel:")) {
                webView.context.callPhone(url)
                return@addOnPageInterceptListener true
            }

            //2. 监听支付
            if (AndroidUtils.getActivity(webView.context)?.let { Pay.interceptUrl(it, url, this) } == true) {
                return@addOnPageInterceptListener true
            }

            //3. 监听打开百度地图
            try {
                if (url.startsWith("baidumap://")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    AndroidUtils.getActivity(webView)?.startActivity(intent)
                    return@addOnPageInterceptListener true
                }
            } catch (e: Exception) {
                "请先安装百度地图APP~".toast()
                return@addOnPageInterceptListener true
            }

            return@addOnPageInterceptListener false
        }
        // endregion
    }


    /**
     * Set once by loadFirstUrl and never cleared here, so it also acts as the switch that enables
     * loadUrl.
     */
    private var _firstUrl: String? = null
    override val firstLoadUrl: String?
        get() = _firstUrl

    /**
     * The last URL requested through loadUrl, whereas currentUrl is whatever the view reports now.
     */
    private var _currentLoadUrl: String? = null
    override val currentLoadUrl: String?
        get() = _currentLoadUrl

    override val currentUrl: String?
        get() = webView.url

    override fun loadFirstUrl(url: String) {
        // A second call is logged and ignored, so the first URL cannot be replaced.
        if (_firstUrl != null) {
            logW("已经调用过loadFirstUrl")
            return
        }

        logD("loadFirstUrl, $url")

        _firstUrl = url
        loadUrl(url)
    }

    override fun loadUrl(url: String) {
        // Until loadFirstUrl has run, every load is dropped with an error log, including loads
        // from the pay callbacks.
        if (_firstUrl == null) {
            logE("请先调用loadFirstUrl")
            return
        }

        logD("loadUrl, $url")

        _currentLoadUrl = url
        webView.loadUrl(url)
    }

    override fun backFirstUrl() {
        logD("backFirstUrl, $firstLoadUrl")
        // Steps back one entry per loop until no history is left, ending on the oldest entry the
        // view still holds.
        while (webView.canGoBack()) {
            webView.goBack()
        }
    }

    override fun loadFirstUrlAgain() {
        logD("loadFirstUrlAgain, $firstLoadUrl")
        // History is cleared before the first URL is loaded again, so back navigation then starts
        // from it.
        webView.clearHistory()
        webView.loadUrl(this.firstLoadUrl)
    }

    override fun loadUrlAgain() {
        logD("loadUrlAgain, $currentLoadUrl")
        // Loads the last loadUrl target again, even if the user has since followed links
        // elsewhere.
        webView.loadUrl(currentLoadUrl)
    }

    override fun loadCurrentUrlAgain() {
        logD("loadCurrentUrlAgain, $currentUrl")
        webView.reload()
    }

    override fun exeJS(func: String, vararg params: String, result: (String) -> Unit) {
        logD("exeJS, func:$func params:$params")

        // Parameters are joined with commas as raw script text and are not quoted, so exeJS("f",
        // "1", "'x'") runs javascript:f(1,'x'). The callback logs the returned value.
        fun exe() = webView.evaluateJavascript(
            "javascript:$func(${params.joinToString(separator = ",")})",
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    logD("exeJS, func:$func params:$params result: $value")
                }
            })

        // evaluateJavascript belongs on the main thread. Off it, the call is posted to a
        // main-dispatcher coroutine, so exeJS returns before the script has run.
        if (AndroidUtils.isInMainThread()) {
            exe()
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                exe()
            }
        }
    }

    //region 支付
    override fun onLoadUrl(url: String?) {
        // The first pay step hands over the page that starts the payment.
        if (!url.isNullOrEmpty()) loadUrl(url)
    }

    override fun onPayResult(paySuccess: Boolean, reloadUrl: String?) {
        // Only a non-empty reloadUrl causes a load, whatever paySuccess is. The load goes to the
        // main thread in the same way exeJS handles it.
        if (reloadUrl.isNullOrEmpty().not()) {
            if (AndroidUtils.isInMainThread()) {
                loadUrl(reloadUrl!!)
            } else {
                GlobalScope.launch(Dispatchers.Main) {
                    loadUrl(reloadUrl!!)
                }
            }
        }
    }
    //endregion

    //region JS提供者
    override fun onProvideCommonParamsJsonToJS(jsonObject: JSONObject) {
        // Only logs the JSON here.
        logD("onProvideCommonParamsJsonToJS, $jsonObject")
    }
    //endregion JS提供者

    //region 代理
    override fun resume() {
        logD("onResume")

        // The view is resumed before the page is told it is in the foreground.
        webView.onResume()

        //切换到前台时通知web
        val json = ""
        webView.evaluateJavascript(
            "javascript:appEnterForeground($json)",
            WebViewHandlerImplResumeInlinedExeJSClosure<String>())
    }

    override fun pause() {
        logD("onPause")

        //暂停前通知web关闭
        val json = ""
        // Both scripts are sent before webView.onPause, while the view is still active:
        // closeWebview goes first, then appEnterBackground.
        webView.evaluateJavascript(
            "javascript:closeWebview($json)",
            WebViewHandlerImplPauseInlinedExeJSClosure<String>())

        //切换到后台时通知web
        val json1 = ""
        webView.evaluateJavascript(
            "javascript:appEnterBackground($json1)",
            WebViewHandlerImplPauseInlinedExeJSClosure2<String>())

        webView.onPause()
    }

    override fun onDestroy() {
        // Stops any load in progress before destroying the view; the view must not be used
        // afterwards.
        webView.stopLoading()
        webView.destroy()
    }

    /**
     * 处理返回操作
     *
     * @return 是否要拦截返回操作
     */
    override fun handleBack(): Boolean {
        // Goes back one page per call, unlike backFirstUrl. When there is no history it returns
        // false, so the caller handles the back press.
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }
    //endregion 代理

    //region JS接口
    override fun addJavascriptInterface(jsInterface: OKayWebView.JSInterface) {
        logD("addJavascriptInterface, jsInterface:$jsInterface interfaceName:${jsInterface.interfaceName}")

        // Registered on the view first, then recorded in jsInterfaces.
        webView.addJavascriptInterface(jsInterface)
        jsInterfaces.add(jsInterface)
    }

    override fun removeJavascriptInterface(jsInterface: OKayWebView.JSInterface) {
        logD("removeJavascriptInterface, jsInterface:$jsInterface interfaceName:${jsInterface.interfaceName}")

        // Dropped from the list first, then unregistered from the view.
        jsInterfaces.remove(jsInterface)
        webView.removeJavascriptInterface(jsInterface)
    }
    //endregion JS接口

    //region 监听
    override fun addOnPageStartedListener(action: (url: String) -> Unit) {
        // Each listener adder appends to the view's list, so the logging listeners from init stay
        // in place alongside any added later.
        webView.onPageStartedListeners.add(action)
    }

    override fun addOnLoadingProgressListener(action: (progress: Int) -> Unit) {
        webView.onLoadingProgressListeners.add(action)
    }

    override fun addReceiveTitleListener(action: (title: String) -> Unit) {
        webView.onReceiveTitleListeners.add(action)
    }

    override fun addOnReceiveErrorListener(action: () -> Unit) {
        webView.onReceiveErrorListeners.add(action)
    }

    override fun addOnPageFinishedListener(action: () -> Unit) {
        webView.onPageFinishedListeners.add(action)
    }

    override fun addOnPageScrollListener(action: (dx: Int, yd: Int) -> Unit) {
        webView.onPageScrollListeners.add(action)
    }

    override fun addOnPageInterceptListener(action: (url: String) -> Boolean) {
        webView.onPageInterceptListeners.add(action)
    }
    //endregion 监听
}
