package com.lorvavik.jx.module.parent.mvvm.observatory

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean
import com.lorvavik.jx.libmiddle.share.view.ShareActivity
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

/**
 * One observatory talk (route /parents/observatorydetailactivity, extras talkId and title): the
 * talk's detail page in a web view under a title bar whose menu shares the talk. While the native
 * observatory player holds this same talk, its play state and progress are handed on to the page
 * (playAudio, pauseAudio, closeAudio, seekProgressOfAudio), so the page's player follows it.
 */
class ObservatoryDetailActivity : ShareActivity() {

    private var talkId: String? = null
    private var talkTitle: String? = null
    private lateinit var webView: WebView

    private val audioPlayStateListener = ObservatoryDetailActivityAudioPlayStateListenerClosure2(this).invoke()
    private val audioProgressListener = ObservatoryDetailActivityAudioProgressListenerClosure2(this).invoke()
    private val progressListener: (Long, Long?) -> Unit = { current, total ->
        audioProgressListener(current, total ?: 0L)
    }

    /** True while the native player's current talk is the one this page shows. */
    val checkNativeAndH5AudioIsBrother: Boolean
        get() = talkId != null && OKAudioPlayMgr.getCurrentPlayData()?.talkId?.toString() == talkId

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_observatory_detail)
        talkId = intent.getStringExtra("talkId")
        talkTitle = intent.getStringExtra("title")

        findViewById<CommonTitleLayout>(R.id.titleLayout).apply {
            ObservatoryDetailActivityInitTitleClosure2x3(uiInfo)
            uiInfo.showBackArrow = true
            uiInfo.backArrowPressed = { finish() }
            uiInfo.showMenu3 = true
            uiInfo.menu3Pressed = { share() }
            notifyUIChanged()
        }

        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = ObservatoryDetailActivityAttachWebViewClosure2()
        webView.webViewClient = WebViewClient()
        webView.loadUrl(talkUrl())

        OKAudioPlayMgr.registerPlayStateListener(audioPlayStateListener)
        OKAudioPlayMgr.registerProgressListener(progressListener)
    }

    private fun talkUrl() = Urls.getExpertShareTalkDetail() + "?talkId=" + talkId

    private fun share() {
        val id = talkId?.toIntOrNull() ?: return
        val shareBean = ShareBean()
        shareBean.title = talkTitle
        shareBean.describe = talkTitle
        shareBean.url = talkUrl()
        openShareBoard(shareBean)
        setTalkId(id)
    }

    fun notifyH5PlayAudio() {
        OkayWebUtil.exeJS(webView, "playAudio", null)
    }

    fun notifyH5PauseAudio() {
        OkayWebUtil.exeJS(webView, "pauseAudio", null)
    }

    fun notifyH5CloseAudio() {
        OkayWebUtil.exeJS(webView, "closeAudio", null)
    }

    fun notifyH5SeekProgressOfAudio(totalTime: Long, currentTime: Long) {
        val params = ObservatoryDetailActivityTempAudioSeekProgressH5ParamsClosure2()
        params["totalTime"] = totalTime
        params["currentTime"] = currentTime
        OkayWebUtil.exeJS(webView, "seekProgressOfAudio", null, params)
    }

    override fun onDestroy() {
        OKAudioPlayMgr.unregisterPlayStateListener(audioPlayStateListener)
        OKAudioPlayMgr.unRegisterProgressListener(progressListener)
        webView.destroy()
        super.onDestroy()
    }
}
