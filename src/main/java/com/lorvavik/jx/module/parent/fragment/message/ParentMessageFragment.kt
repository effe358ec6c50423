/*
 * Shows the parent's interactive messages page in a WebView handed to IMClientUtil, switching
 * between a loading spinner, the web content and an error page with retry, depending on network
 * state and load progress. webView is bound in onViewCreated and every later step reads it, so
 * onViewCreated must run before onActivityCreated and the other handlers. Audio started inside the
 * page is cancelled when the fragment is hidden, stopped or navigates back, and the IM web view is
 * destroyed together with the fragment's view.
 */
package com.lorvavik.jx.module.parent.fragment.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout

import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.libmiddle.message.IMClientUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

class ParentMessageFragment : BaseFragment() {
    private lateinit var webView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parent_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.webView)
    }

    /**
     * The network is checked once here. When offline, the error page appears instead of the IM
     * view, and only the retry button can start loading later.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initErrorTitle()
        if (AppUtil.isNetworkConnected()) {
            showLoading()
            initWebView()
        }else{
            showError()
        }
    }

    /**
     * Only the change to hidden does anything. It stops audio and records a leave event whose id
     * is the hash of the class's simple name as a string, tagged with the current user id.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            IMClientUtil.cancelAudioTask(webView)
            val activityId = ParentMessageFragment::class.java.simpleName.hashCode().toString() + ""
            val user = OkayUser.getInstance()
            OkayLogPrintManager.addEvent(
                "e_mes_p_m", "e_m_p_m_p", "e_p_e",
                "", "消息页面离开", "app",
                activityId, user.userId, "0".toInt()
            )
        }

    }


    override fun onStop() {
        super.onStop()
        IMClientUtil.cancelAudioTask(webView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        IMClientUtil.destroyWebViewIM(webView)
    }


    private fun initErrorTitle() {
        val titleLayout: CommonTitleLayout = requireView().findViewById(R.id.titleLayout)
        val uiInfo = titleLayout.uiInfo
        uiInfo.title = "互动消息"
        uiInfo.showLine = true
        (requireView().findViewById<View>(R.id.titleLayout) as CommonTitleLayout).notifyUIChanged()
    }

    /**
     * showLoading, showWebView and showError each set all three of loadingLayout, webView and
     * errorContainer, so exactly one of them is visible after any call.
     */
    private fun showLoading() {
        val loadingLayout: SimpleLoadingProgressBar =
            requireView().findViewById(R.id.loadingLayout)
        loadingLayout.visibility = View.VISIBLE
        webView.visibility = View.GONE
        val errorContainer: LinearLayout =
            requireView().findViewById(R.id.errorContainer)
        errorContainer.visibility = View.GONE

    }

    private fun showWebView() {
        val loadingLayout: SimpleLoadingProgressBar =
            requireView().findViewById(R.id.loadingLayout)
        loadingLayout.visibility = View.GONE
        webView.visibility = View.VISIBLE
        val errorContainer: LinearLayout =
            requireView().findViewById(R.id.errorContainer)
        errorContainer.visibility = View.GONE

    }

    private fun showError() {
        val loadingLayout: SimpleLoadingProgressBar =
            requireView().findViewById(R.id.loadingLayout)
        loadingLayout.visibility = View.GONE
        webView.visibility = View.GONE
        val errorContainer: LinearLayout =
            requireView().findViewById(R.id.errorContainer)
        errorContainer.visibility = View.VISIBLE
        val errorLayout: CommonErrorPage = requireView().findViewById(R.id.errorLayout)
        // Retry checks connectivity again. When online it repeats the same loading and IM setup as
        // onActivityCreated; otherwise it only shows a toast and leaves the error page up.
        errorLayout.setRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isNetworkConnected()) {
                    showLoading()
                    initWebView()
                } else {
                    ToastUtils.showNetworkError()
                }
            }
        })
    }


    private fun initWebView() {
        val client: WebChromeClient?
        IMClientUtil.initIM(webView)
        // The spinner is replaced once load progress reaches 80, not on completion. Progress 75
        // keeps the spinner and 80 reveals the page; later updates call showWebView again, which
        // only repeats the same visibility settings.
        client = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress >= 80) {
                    showWebView()
                }
            }
        }
        webView.webChromeClient = client

    }

    /**
     * Consumes the back press only when the WebView has history: it goes back one page, cancels
     * audio and returns true. With no history it returns false, leaving the back press to the
     * caller.
     */
    fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            IMClientUtil.cancelAudioTask(webView)
            return true
        }
        return false
    }

}
