/*
 * Shows a web page in a fragment whose binding supplies the web view, title bar, progress bar and
 * container, and hands nearly all web work to a single lazily built WebViewHandlerImpl. init wraps
 * the container in a Gloading holder with a retry action and ties the error, progress and title
 * listeners to that holder, the view's alpha and the title bar. It also registers two handlers on
 * the shared JSMessageReceiver. loadFirstUrl attaches the JS interface that feeds this receiver.
 * The lifecycle callbacks pause, resume and destroy the web view, and back presses pass through
 * handleBack, which checks the holder's state first.
 */
package com.lorvavik.phone.app.lib.common.web

import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import com.lorvavik.phone.app.lib.common.databinding.LibCommonLayoutWebBinding
import com.lorvavik.phone.app.lib.common.share.ShareUtil
import com.lorvavik.phone.app.lib.common.utils.UIUtils
import com.lorvavik.phone.common.android.SupportedViewBindingFragment
import com.lorvavik.phone.common.android.action.backpressed.IBackPressedHandler
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.share.ShareContact
import com.lorvavik.phone.common.share.ShareManager
import com.lorvavik.phone.common.share.entity.ShareBean
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.common.widgets.webview.OKayWebView
import kotlin.jvm.JvmName
import org.json.JSONException
import org.json.JSONObject

abstract class BaseWebFragment : SupportedViewBindingFragment<LibCommonLayoutWebBinding>(),
    ShareContact.IShareView, WebViewHandler, JSMessageReceiverOwner,
    IBackPressedHandler {

    /**
     * Read from the binding on first use, so it must not be touched before the binding exists;
     * webViewHandlerImpl wraps this same view.
     */
    private val webView: OKayWebView by lazy { binding.webView }
    private val webViewHandlerImpl: WebViewHandlerImpl by lazy { WebViewHandlerImpl(webView) }
    /**
     * One receiver serves both sides: the JSInterface built in loadFirstUrl delivers messages into
     * it, and the handlers added in init answer them.
     */
    override val jsMessageReceiver: JSMessageReceiver = JSMessageReceiver()
    /**
     * Set by the first loadFirstUrl call so that later calls don't add the JS interface a second
     * time.
     */
    private var initCommonJSInterface = false


    override val firstLoadUrl: String?
        get() = webViewHandlerImpl.firstLoadUrl

    override val currentLoadUrl: String?
        get() = webViewHandlerImpl.currentLoadUrl

    override val currentUrl: String?
        get() = webViewHandlerImpl.currentUrl

    override fun init(savedInstanceState: Bundle?) {
        ShareManager.initShare(this)
        // The !! throws if no default Gloading is set. Retry reloads only while the network is
        // connected, and otherwise shows a toast and stays on the current holder state.
        mHolder = Gloading.getDefault()!!.wrap(binding.webContainer).withRetry {
            if (NetUtils.isNetworkConnected()) {
                // Hidden before the reload so a half-drawn page is not shown; the progress
                // listener below makes it visible again.
                webView.alpha = 0f
                showLoadSuccess()
                this.loadCurrentUrlAgain()
            } else {
                toast(UIUtils.getNetUnknownMessage())
            }
        }
        initView()

        // Any load error switches the holder to its failed state, which is where the retry action
        // above can run.
        addOnReceiveErrorListener {
            showLoadFailed()
        }

        // The reveal rule for every place that sets alpha to 0: progress 81 makes the view
        // visible, while 80 or below leaves it hidden.
        addOnLoadingProgressListener {
            if (it > 80) {
                webView.alpha = 1f
            }
        }

        addReceiveTitleListener { title ->
            binding.titleLayout.changeUI {
                titleString = title
            }
        }

        // The page's common messages (token expired, back, area); the handler below answers its own first.
        jsMessageReceiver.addHandler(object : CommonJSMessageHandler() {
            override fun finishWeb() = onWebClickCloseIcon()
            override fun updateTitle(title: String?) = onWebUpdateTitle(title)
        })
        jsMessageReceiver.addHandler(object : JSMessageReceiver.Handler {
            // Handles only ids 4003, 4004 and 1005 and returns true for them. Any other id,
            // including null, leaves handled false and returns false.
            override fun handleMessage(
                webViewHandler: WebViewHandler,
                msgID: Int?,
                str1: String?,
                str2: String?
            ): Boolean {
                var handled = false
                when (msgID) {
                    4003 -> {
                        // Routes to backFirstUrl, so this message returns to the first loaded URL
                        // and does not close the fragment.
                        onWebClickCloseIcon()
                        handled = true
                    }
                    4004 -> {
                        onWebUpdateTitle(str1)
                        handled = true
                    }
                    1005 -> {
                        // str1 goes unchanged to the share dialog, and requireActivity throws if
                        // the fragment is not attached.
                        ShareUtil.showShareDialog(requireActivity(), str1)
                        handled = true
                    }
                }
                return handled
            }
        })
    }


    private fun initView() {
        binding.titleLayout.changeUI {
            // The title bar's back arrow takes the same path as a hardware back press, including
            // the holder-state checks in handleBack.
            backArrowPressed = {
                handleBack()
            }
        }
        // The progress bar follows this web view's loading progress.
        binding.progressBar.bindWebView(webView)
    }

    private fun onWebUpdateTitle(title: String?) {
        binding.titleLayout.changeUI {
            titleString = title
        }
    }

    private fun onWebClickCloseIcon() {
        backFirstUrl()
    }

    override fun loadFirstUrl(url: String) {
        if (!initCommonJSInterface) {
            // The JSInterface is created around the shared receiver and initialised with this
            // fragment before the web view receives it.
            val jsi = JSInterface(jsMessageReceiver)
            jsi.init(this)
            addJavascriptInterface(jsi)
            initCommonJSInterface = true
        }
        return webViewHandlerImpl.loadFirstUrl(url)
    }

    override fun loadUrl(url: String) {
        return webViewHandlerImpl.loadUrl(url)
    }

    override fun backFirstUrl() {
        return webViewHandlerImpl.backFirstUrl()
    }

    override fun loadFirstUrlAgain() {
        return webViewHandlerImpl.loadFirstUrlAgain()
    }

    override fun loadUrlAgain() {
        return webViewHandlerImpl.loadUrlAgain()
    }

    override fun loadCurrentUrlAgain() {
        return webViewHandlerImpl.loadCurrentUrlAgain()
    }

    @CallSuper
    @Throws(JSONException::class)
    override fun onProvideCommonParamsJsonToJS(jsonObject: JSONObject) {
        return webViewHandlerImpl.onProvideCommonParamsJsonToJS(jsonObject)
    }

    override fun exeJS(
        func: String,
        vararg params: String,
        result: (String) -> Unit
    ) {
        return webViewHandlerImpl.exeJS(func, *params, result = result)
    }

    override fun addOnPageStartedListener(action: (String) -> Unit) {
        return webViewHandlerImpl.addOnPageStartedListener(action)
    }

    override fun addOnLoadingProgressListener(action: (Int) -> Unit) {
        return webViewHandlerImpl.addOnLoadingProgressListener(action)
    }

    override fun addReceiveTitleListener(action: (String) -> Unit) {
        return webViewHandlerImpl.addReceiveTitleListener(action)
    }

    override fun addOnReceiveErrorListener(action: () -> Unit) {
        return webViewHandlerImpl.addOnReceiveErrorListener(action)
    }

    override fun addOnPageFinishedListener(action: () -> Unit) {
        return webViewHandlerImpl.addOnPageFinishedListener(action)
    }

    override fun addOnPageScrollListener(action: (Int, Int) -> Unit) {
        return webViewHandlerImpl.addOnPageScrollListener(action)
    }

    override fun addOnPageInterceptListener(action: (String) -> Boolean) {
        return webViewHandlerImpl.addOnPageInterceptListener(action)
    }

    override fun addJavascriptInterface(jsInterface: OKayWebView.JSInterface) {
        return webViewHandlerImpl.addJavascriptInterface(jsInterface)
    }

    override fun removeJavascriptInterface(jsInterface: OKayWebView.JSInterface) {
        return webViewHandlerImpl.removeJavascriptInterface(jsInterface)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Pausing runs before super and resuming runs after super, so the web view is paused
        // across the hide transition.
        if (hidden)
            webViewHandlerImpl.pause()
        super.onHiddenChanged(hidden)
        if (!hidden)
            webViewHandlerImpl.resume()
    }

    override fun onResume() {
        super.onResume()
        resume()
    }

    override fun onPause() {
        // Pauses before super.onPause, the reverse of onResume, which resumes only after
        // super.onResume.
        pause()
        super.onPause()
    }

    override fun resume() {
        return webViewHandlerImpl.resume()
    }

    override fun pause() {
        return webViewHandlerImpl.pause()
    }

    override fun handleBack(): Boolean {
        // Behaviour depends on the holder's state. In state 5 the press is not consumed and the
        // web view is left alone. In state 3 the press goes to the handler, and if it goes back,
        // the view is hidden and the holder switched to success so the earlier page shows once its
        // progress passes 80. In any other state, or when there is no holder, the press goes
        // straight to the handler.
        return when (mHolder?.curState) {
            5 -> {
                false
            }
            3 -> {
                val flag = webViewHandlerImpl.handleBack()
                if (flag) {
                    webView.alpha = 0f
                    showLoadSuccess()
                }
                flag
            }
            else -> {
                webViewHandlerImpl.handleBack()
            }
        }
    }

    override fun handleBackPressed(): Boolean {
        return handleBack()
    }

    override fun onDestroy() {
        // The web view is torn down before super.onDestroy.
        webViewHandlerImpl.onDestroy()
        super.onDestroy()
    }

    /**
     * Empty, so share requests that arrive here are ignored.
     */
    override fun handleRequest(platform: Int?, shareBean: ShareBean?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After super, the result is forwarded to ShareManager so that share flows started from
        // this fragment get their result.
        ShareManager.handleQQonActivityResult(
            requireActivity(),
            requestCode,
            resultCode,
            data
        )
    }

    @JvmName("getWebViewHandlerImpl1")
    fun getWebViewHandlerImpl(): WebViewHandlerImpl {
        return webViewHandlerImpl
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun bind() {

    }
}
