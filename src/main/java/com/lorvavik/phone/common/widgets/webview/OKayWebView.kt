/*
 * Extends the com.tencent.smtt WebView with fixed web settings and lets callers observe page
 * events by adding lambdas to public listener lists. Both constructors install the same chrome
 * client and view client, whose callbacks fan each event out to the matching list, and file-input
 * requests go to a PictureChooser that is built from the hosting activity on first need. exeJS and
 * bindViewAlphaOnVerticalScroll are helpers built on evaluateJavascript and the scroll listener
 * list. The nested ProgressBar subscribes to the loading-progress list and draws an animated bar
 * driven by a start/end state pair.
 */
package com.lorvavik.phone.common.widgets.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.ValueCallback

import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
open class OKayWebView : WebView {

    // region 属性
    interface JSInterface {
        /**
         * Used as the global object name that page scripts see when the interface is registered
         * through addJavascriptInterface(JSInterface); the same name is needed to remove it.
         */
        val interfaceName: String
    }

    /**
     * Each list is walked in insertion order by the client callbacks set up in the constructors;
     * nothing deduplicates entries, so adding a lambda twice makes it run twice.
     */
    val onPageStartedListeners = ArrayList<(url: String) -> Unit>(2)
    val onReceiveTitleListeners = ArrayList<(title: String) -> Unit>(2)
    val onLoadingProgressListeners = ArrayList<(progress: Int) -> Unit>(2)
    val onReceiveErrorListeners = ArrayList<() -> Unit>(2)
    val onPageFinishedListeners = ArrayList<() -> Unit>(2)
    /**
     * Receives the horizontal and vertical scroll offsets after every onScrollChanged.
     */
    val onPageScrollListeners = ArrayList<(left: Int, top: Int) -> Unit>(2)
    /**
     * Checked in order before each string-URL navigation; the first lambda that returns true
     * claims the URL and the rest are skipped.
     */
    val onPageInterceptListeners = ArrayList<(url: String) -> Boolean>(2)

    /**
     * Left null until a page asks for a file, then built from the hosting activity; a value set
     * beforehand is used as is.
     */
    var pictureChooser: PictureChooser? = null
    // endregion 属性

    // region 构造函数

    constructor (context: Context) : super(context) {
        // The same settings block runs in both constructors; caching is switched off for loads
        // through LOAD_NO_CACHE while app cache, DOM storage and database storage stay enabled.
        this.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            useWideViewPort = true
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            domStorageEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(Long.MAX_VALUE)
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAllowContentAccess(true)
        }

        //设置默认Javascript接口
        defaultJSInterface?.let {
            // defaultJSInterface is read only here, so it has to be assigned before the view is
            // constructed for a page to see it.
            addJavascriptInterface(it)
        }

        this.webChromeClient = object : WebChromeClient() {

            //Android  >= 4.1
            override fun openFileChooser(
                callback: com.tencent.smtt.sdk.ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                // The chooser is created lazily because the activity can only be looked up once
                // the view has a context that leads to one; if no activity is found it stays null.
                if (pictureChooser == null) {
                    val activity = AndroidUtils.getActivity(this@OKayWebView)
                    if (activity != null) {
                        pictureChooser = ActivityBottomPopupWindowPictureChooser(activity)
                    }
                }

                if (pictureChooser != null) {
                    pictureChooser!!.openFileChooser(callback)
                } else {
                    // With no chooser the request is still completed, with a null value, so the
                    // page's file input is released.
                    callback.onReceiveValue(null)
                }
            }

            //Android  >= 5.0
            override fun onShowFileChooser(
                view: WebView,
                callback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
                params: WebChromeClient.FileChooserParams
            ): Boolean {
                if (pictureChooser == null) {
                    val activity = AndroidUtils.getActivity(this@OKayWebView)
                    if (activity != null) {
                        pictureChooser = ActivityBottomPopupWindowPictureChooser(activity)
                    }
                }

                // Returning true tells the WebView the chooser owns the callback; false means the
                // request was not handled here.
                if (pictureChooser != null) {
                    pictureChooser!!.showPictureChooser(callback)
                    return true
                }
                return false
            }

            // Forwards every title the page reports to onReceiveTitleListeners.
            override fun onReceivedTitle(view: WebView, title: String) {
                this@OKayWebView.onReceiveTitleListeners.forEach { it(title) }
            }

            // Progress runs 0..100; ProgressBar reads these values through its own listener.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@OKayWebView.onLoadingProgressListeners.forEach { it(newProgress) }
            }

        }

        this.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                this@OKayWebView.onPageInterceptListeners.forEach {
                    if (it(url)) {
                        return true
                    }
                }

                this@OKayWebView.loadUrl(url)
                return true
            }

            // The request-based overload defers to the superclass and does not consult
            // onPageInterceptListeners.
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                webResourceRequest: WebResourceRequest
            ): Boolean {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }

            // Error listeners get no arguments, so code, description and failing URL are not
            // passed on.
            override fun onReceivedError(
                webView: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                this@OKayWebView.onReceiveErrorListeners.forEach { it() }
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                this@OKayWebView.onPageStartedListeners.forEach { it(url) }

                // The subclass hook runs after the external listeners and before the superclass
                // callback.
                this@OKayWebView.onPageStartedLoad(url)

                super.onPageStarted(view, url, favicon)
            }

            // Listeners run after the superclass has handled the finish.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@OKayWebView.onPageFinishedListeners.forEach { it() }
            }

        }
    }

    /**
     * Used for layout inflation; applies the same settings, default interface and clients as the
     * single-argument constructor, so a change to one block has to be repeated here.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportZoom(true)
            useWideViewPort = true
            setSupportMultipleWindows(true)
            setAppCacheEnabled(true)
            domStorageEnabled = true
            setGeolocationEnabled(true)
            setAppCacheMaxSize(Long.MAX_VALUE)
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAllowContentAccess(true)
        }

        //设置默认Javascript接口
        defaultJSInterface?.let {
            this@OKayWebView.addJavascriptInterface(it)
        }

        this.webChromeClient = object : WebChromeClient() {

            //Android  >= 4.1
            override fun openFileChooser(
                callback: com.tencent.smtt.sdk.ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                if (pictureChooser == null) {
                    val activity = AndroidUtils.getActivity(this@OKayWebView)
                    if (activity != null) {
                        pictureChooser = ActivityBottomPopupWindowPictureChooser(activity)
                    }
                }

                if (pictureChooser != null) {
                    pictureChooser!!.openFileChooser(callback)
                } else {
                    callback.onReceiveValue(null)
                }
            }

            //Android  >= 5.0
            override fun onShowFileChooser(
                view: WebView,
                callback: com.tencent.smtt.sdk.ValueCallback<Array<Uri>>,
                params: WebChromeClient.FileChooserParams
            ): Boolean {
                if (pictureChooser == null) {
                    val activity = AndroidUtils.getActivity(this@OKayWebView)
                    if (activity != null) {
                        pictureChooser = ActivityBottomPopupWindowPictureChooser(activity)
                    }
                }

                if (pictureChooser != null) {
                    pictureChooser!!.showPictureChooser(callback)
                    return true
                }
                return false
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                this@OKayWebView.onReceiveTitleListeners.forEach { it(title) }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                this@OKayWebView.onLoadingProgressListeners.forEach { it(newProgress) }
            }

        }

        this.webViewClient = object : WebViewClient() {

            // Same claim-or-load-in-place rule as the first constructor: the first listener
            // returning true wins, otherwise this view loads the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                this@OKayWebView.onPageInterceptListeners.forEach {
                    if (it(url)) {
                        return true
                    }
                }

                this@OKayWebView.loadUrl(url)
                return true
            }

            override fun shouldOverrideUrlLoading(
                webView: WebView,
                webResourceRequest: WebResourceRequest
            ): Boolean {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest)
            }

            override fun onReceivedError(
                webView: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                this@OKayWebView.onReceiveErrorListeners.forEach { it() }
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                this@OKayWebView.onPageStartedListeners.forEach { it(url) }

                // Same order as the first constructor: listeners, then the hook, then the
                // superclass.
                this@OKayWebView.onPageStartedLoad(url)

                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@OKayWebView.onPageFinishedListeners.forEach { it() }
            }

        }
    }

    /**
     * Empty by default; subclasses override it to react to a page start without adding to the
     * public listener list.
     */
    protected open fun onPageStartedLoad(url: String) {

    }

    /**
     * Implemented by ActivityBottomPopupWindowPictureChooser; the chrome client calls
     * openFileChooser for the single-file callback and showPictureChooser for the array callback,
     * and destroy when the WebView is destroyed.
     */
    interface PictureChooser {
        @TargetApi(16)
        fun openFileChooser(valueCallback: ValueCallback<Uri>): Boolean

        @TargetApi(21)
        fun showPictureChooser(valuesCallback: ValueCallback<Array<Uri>>): Boolean

        fun destroy()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Scroll listeners get the new offsets only; the old ones are dropped.
        onPageScrollListeners.forEach { it(l, t) }
    }

    /**
     * Registers the object under its own interfaceName, so page scripts reach it as
     * window.<interfaceName>.
     */
    fun addJavascriptInterface(jsInterface: JSInterface) {
        addJavascriptInterface(jsInterface, jsInterface.interfaceName)
    }

    fun removeJavascriptInterface(jsInterface: JSInterface) {
        removeJavascriptInterface(jsInterface.interfaceName)
    }

    /**
     * Marked final so subclasses cannot change how interfaces are registered or removed.
     */
    final override fun addJavascriptInterface(obj: Any?, interfaceName: String?) {
        super.addJavascriptInterface(obj, interfaceName)
    }

    final override fun removeJavascriptInterface(interfaceName: String?) {
        super.removeJavascriptInterface(interfaceName)
    }

    // endregion 构造函数

    // region 自定义功能

    fun exeJS(
        func: String,
        params: Array<String>,
        result: (String?) -> Unit = {}
    ) {
        // Parameters are joined with commas and inserted as raw script text, so string arguments
        // must carry their own quotes. Example: func "f" with params ["1", "'a'"] builds
        // "javascript:f(1,'a')"; an empty array builds "javascript:f()".
        var jsParms = StringBuilder()

        params.size.let {
            if (it != 0) {
                params.forEachIndexed { index, str ->
                    jsParms.append(str)
                    jsParms.append(if (index == params.size - 1) "" else ",")
                }
            }
        }

        // The result lambda receives whatever evaluateJavascript reports for the call's return
        // value.
        evaluateJavascript("javascript:" + func + "(" + jsParms + ")") { result(it) }
    }
    // endregion 自定义功能

    // region 提供给外部扩展的功能

    fun bindViewAlphaOnVerticalScroll(full: Int, vararg views: View) {
        // 滚动距离占 full 的比例，限制在 0..1 之间
        val o: (scroll: Int) -> Float = { scroll ->
            (scroll.toFloat() / full).let {
                // Example with full = 200: scroll 50 gives 0.25, scroll 300 gives 1, a negative
                // scroll gives 0.
                if (it > 1) {
                    1f
                } else if (it < 0) {
                    0f
                } else {
                    it
                }
            }
        }

        // Alpha is set once from the current scrollY so the views match the page before any scroll
        // event arrives.
        views.forEach { it.alpha = o(scrollY) }
        // The lambda stays in onPageScrollListeners for the life of the WebView; each call of this
        // method adds another one.
        onPageScrollListeners.add { _, top ->
            views.forEach { it.alpha = o(top) }
        }
    }
    // endregion 提供给外部扩展的功能

    // region 覆写系统方法

    override fun destroy() {
        // The chooser is destroyed after the WebView so any popup it holds is released too.
        super.destroy()
        pictureChooser?.destroy()
    }

    /**
     * Thin bar that rises to 80% while a page loads and then fills and fades out, driven only by
     * the progress values it receives after bindWebView.
     */
    class ProgressBar : View {

        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


        /**
         * Color comes from the skin resources at construction time.
         */
        private val paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = SkinResource.getColor(R.string.common_widgets_skin_c1)
                style = Paint.Style.FILL
                strokeCap = Paint.Cap.ROUND
            }

        private var webView: View? = null

        /**
         * Progress below 80 starts or keeps the slow phase; 80 or more triggers the finish phase.
         * Example: 10, 45, 79 keep one running start, and 80 then calls end.
         */
        private val progressListener = { progress: Int ->
            if (progress < 80) {
                start()
            } else {
                end()
            }
        }

        fun bindWebView(view: OKayWebView) {
            // Rebinding the same view is a no-op, and remove-then-add keeps this listener from
            // being registered twice on one view.
            if (webView == view) {
                return
            }

            webView = view

            view.onLoadingProgressListeners.apply {
                remove(progressListener)
                add(progressListener)
            }
        }

        private var drawProgress = 0f
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Stroke width equals the view height, so the line at half height fills the bar
            // vertically; its length is width times drawProgress.
            paint.strokeWidth = height.toFloat()
            canvas.drawLine(0f, height / 2f, width * drawProgress, height / 2f, paint)
        }

        /**
         * Together these flags make start and end each run once per load: start only when not
         * started, end only after a start and before the finish animation completes.
         */
        private var isStateStart = false
        private var isStateEnd = false

        fun start() {
            if (isStateStart) {
                return
            }

            isStateStart = true
            isStateEnd = false
            // Reset to 0 so a new load does not continue from the bar left by the previous one.
            drawProgress = 0f

            // Both animators are cleared before a new one starts so only one drives drawProgress
            // at a time.
            normalAnim?.let { cancel2(it) }
            endAnim?.let { cancel2(it) }

            animate().cancel()
            // Restores full opacity, since the finish animation fades the bar to 0.
            alpha = 1f

            invalidate()

            // Moves drawProgress from 0 to 0.8 over 4500 ms, slowing down near the end, so a long
            // load appears to advance without reaching the end.
            normalAnim = ValueAnimator.ofFloat(
                0f, .8f
            ).setDuration(4500).apply {
                interpolator = DecelerateInterpolator(1.2f)

                addUpdateListener {
                    drawProgress = it.animatedValue as Float
                    invalidate()
                }

                start()
            }
        }

        fun end() {
            // Ignored when the finish is already running or when no start happened, so repeated
            // progress values of 80 or more do nothing.
            if (isStateEnd || !isStateStart) {
                return
            }

            isStateStart = false
            isStateEnd = true

            normalAnim?.let { cancel2(it) }
            endAnim?.let { cancel2(it) }

            animate().cancel()

            // Runs from wherever the slow phase stopped up to 1 in 400 ms. Example: if it stopped
            // at 0.6, the bar grows from 0.6 to 1 while alpha drops from 1 to 0.
            endAnim = (ValueAnimator.ofFloat(
                drawProgress, 1f
            ).setDuration(400) as ValueAnimator).apply {
                addUpdateListener { anim ->
                    interpolator = AccelerateInterpolator(1.5f)

                    drawProgress = anim.animatedValue as Float
                    alpha = 1 - anim.animatedFraction

                    invalidate()
                }

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Clearing both flags after the fade lets the next load call start again.
                        isStateEnd = false;
                        isStateStart = false;
                    }
                })

                start()
            }
        }

        private var normalAnim: ValueAnimator? = null
        private var endAnim: ValueAnimator? = null

        /**
         * Listeners are removed before cancel because ValueAnimator.cancel also fires
         * onAnimationEnd; without this, a cancelled finish animation would clear the flags just
         * set by start or end.
         */
        private fun cancel2(animator: ValueAnimator) {
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            animator.cancel()
        }
    }
    // endregion 覆写系统方法

    // region 内部定义的数据结构

    companion object {
        /**
         * Local asset page from the app's assets folder.
         */
        const val url_empty = "file:///android_asset/common_widgets_empty.html"

        //webView  JS接口
        internal var defaultJSInterface: JSInterface? = null
    }
    // endregion 内部定义的数据结构

}
