/*
 * Shows the lessons of one knowledge point, received as a JSON extra, in a paged list. It swaps
 * loading, error and data states by visibility, and lets each lesson be opened as a web page or
 * shared. onCreate parses the extra, sets up Weibo sharing from manifest metadata and prepares the
 * title bars and refresh layout. It then attaches an anonymous view to the presenter and requests
 * the first page, whose results ParentObservatoryUtil turns into the list or appends to it.
 * Lifecycle methods tie the shared video player and orientation listening to the screen. QQ and
 * Weibo share results return through onActivityResult and onNewIntent.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager
import com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.base.DoubleCallback
import com.lorvavik.jx.libmiddle.base.SingleCallback
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper
import com.lorvavik.jx.libmiddle.fragments.util.PlayState
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback
import com.sina.weibo.sdk.share.WbShareHandler
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class ParentObservatoryLessonListActivity : OkayBaseActivity() {

    /**
     * Comma-separated permission scope handed to the Weibo AuthInfo built in onCreate.
     */
    val SCOPE = ("email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write")

    /**
     * Set once in onCreate from the "data" extra and reused for the first-page, retry and
     * load-more requests; initView reads its k_name with !!, so a null name throws.
     */
    internal lateinit var knowledgePointInfo: KnowledgePointData
    /**
     * Assigned in initEvent; the load-more and retry lambdas read it only when they fire, so they
     * may be registered earlier.
     */
    private lateinit var presenter: PKnowledgeLessonListPresenter
    /**
     * Given to OMHelper.startShare and to Tencent.onActivityResultData so QQ share results reach
     * BaseUiListener.
     */
    private var mListener: BaseUiListener? = null
    /**
     * Stays null when the package info lookup fails, and is then passed to share as null.
     */
    private var mShareHandler: WbShareHandler? = null
    /**
     * Saved in onStop and restored in onStart, so playback survives the screen going to the
     * background.
     */
    private val playState = PlayState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_observatory_lesson_list)

        knowledgePointInfo = JSON.parseObject(intent.getStringExtra("data"), KnowledgePointData::class.java)

        mListener = BaseUiListener()

        // The Weibo key and secret come from the manifest's meta-data; when the lookup throws,
        // appInfo stays null and the whole Weibo setup is skipped.
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = baseContext.packageManager.getApplicationInfo(
                    this@ParentObservatoryLessonListActivity.baseContext.packageName,
                    PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        if (appInfo != null) {
            val SINA_APP_KEY = appInfo.metaData.getString("SINA_APP_KEY")
            val SINA_APP_SECRET = appInfo.metaData.getString("SINA_APP_SECRET")
            WbSdk.install(baseContext, AuthInfo(this, SINA_APP_KEY, SINA_APP_SECRET, SCOPE))
            // Created only after WbSdk.install has received the manifest keys.
            mShareHandler = WbShareHandler(this)
            mShareHandler!!.registerApp()
        }

        // initView must run before showLoading and loadFirstPage because it reads
        // knowledgePointInfo and sets up the views; initEvent must run before loadFirstPage
        // because it creates the presenter.
        initView()
        initEvent()

        showLoading()
        presenter.loadFirstPage(knowledgePointInfo)
    }

    private fun initEvent() {
        presenter = PKnowledgeLessonListPresenter()
        // Each callback returns at once if the activity is finishing, so a late response never
        // touches views of a closing screen.
        presenter.view = object : PKnowledgeLessonListView {
            override fun onFirstPageSuccess(info: KnowledgeAccuracyRateResponse.Data.Info, dataList: MutableList<LessonData>) {
                if (isFinishing)
                    return
                showData()
                // Builds the first page into fadeLayoutChild; a null analysis becomes an empty
                // string, clicked urls go to jumpByUrl, and share callbacks arrive as (type,
                // lesson) and are reordered for share.
                ParentObservatoryUtil.makeKnowledgeLessonListFirstPage(
                        findViewById(R.id.fadeLayoutChild),
                        findViewById(R.id.refreshLayout),
                        knowledgePointInfo,
                        info.analysis ?: "",
                        dataList,
                        SingleCallback { url -> jumpByUrl(url) },
                        DoubleCallback { type, dta -> share(dta, type) })
            }

            override fun onFirstPageError() {
                if (isFinishing)
                    return
                showError()
            }

            override fun onLoadMoreSuccess(dataList: MutableList<LessonData>) {
                if (isFinishing)
                    return
                ParentObservatoryUtil.makeKnowledgeLessonListMore(
                        findViewById(R.id.fadeLayoutChild),
                        findViewById(R.id.refreshLayout),
                        dataList)
            }

            override fun onLoadMoreError() {
                if (isFinishing)
                    return
                // Stops the load-more indicator so the user can try again after the network error
                // toast.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                ToastUtils.showNetworkError()
            }
        }
    }

    private fun initView() {
        val fadeLayout = findViewById<ScrollTitleFadeLayout>(R.id.dataLayout)
        // The faded title appears once the content has scrolled 60 dp, converted to pixels for
        // this screen.
        fadeLayout.uiInfo.distanceToShowTitle = SkinContext.dp2px(60)
        var infoUI = fadeLayout.titleLayout.uiInfo
        infoUI.title = knowledgePointInfo.k_name!!
        infoUI.showBackArrow = true
        infoUI.backArrowPressed = { finish() }
        infoUI.showLine = true
        fadeLayout.titleLayout.notifyUIChanged()

        // A second title bar with a back arrow and no divider, which also closes the screen.
        infoUI = findViewById<CommonTitleLayout>(R.id.titleLayout).uiInfo
        infoUI.showLine = false
        infoUI.showBackArrow = true
        infoUI.backArrowPressed = { finish() }
        findViewById<CommonTitleLayout>(R.id.titleLayout).notifyUIChanged()

        // Pull-to-refresh and auto load-more are off, so more items load only on a manual pull,
        // even when the list does not fill the screen.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadmore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmoreWhenContentNotFull(true)

        // Every load-more asks the presenter for more lessons of the same knowledge point.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener { presenter.loadMore(knowledgePointInfo) }

        ParentObservatoryUtil.setRecyclerViewScrollVideoStoppedLogic(findViewById(R.id.fadeLayoutChild))
    }

    /**
     * The three state methods keep exactly one of loading, error or data visible; abnormalLayout
     * holds the loading and error views and is hidden only with data shown.
     */
    private fun showLoading() {
        findViewById<FrameLayout>(R.id.abnormalLayout).visibility = View.VISIBLE
        findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout).visibility = View.VISIBLE
        findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.GONE
        findViewById<ScrollTitleFadeLayout>(R.id.dataLayout).visibility = View.GONE
    }

    internal fun showError() {
        findViewById<FrameLayout>(R.id.abnormalLayout).visibility = View.VISIBLE
        findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout).visibility = View.GONE
        findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.VISIBLE
        findViewById<ScrollTitleFadeLayout>(R.id.dataLayout).visibility = View.GONE
        // Retry goes back to the loading state and asks for the first page again; each showError
        // call replaces the listener.
        findViewById<CommonErrorPage>(R.id.errorLayout).setRetryClickListener {
            showLoading()
            presenter.loadFirstPage(knowledgePointInfo)
        }
    }

    internal fun showData() {
        findViewById<FrameLayout>(R.id.abnormalLayout).visibility = View.GONE
        findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout).visibility = View.GONE
        findViewById<CommonErrorPage>(R.id.errorLayout).visibility = View.GONE
        findViewById<ScrollTitleFadeLayout>(R.id.dataLayout).visibility = View.VISIBLE
    }

    internal fun jumpByUrl(url: String?) {
        // Null, empty or whitespace-only urls are ignored.
        if (url.isNullOrBlank())
            return
        // Runs the player's back handling, the same call onBackPressed makes, before the web page
        // opens.
        NiceVideoPlayerManager.instance().onBackPressd()
        OkayWebUtil.openWebActivity(this, url, null, null)
    }

    internal fun share(dta: LessonData, type: Int) {
        val dt = OMHelper.LessonShareInfo()
        dt.subject_name = dta.subject_name
        dt.share_url = dta.share_url
        dt.share_content = dta.share_content
        dt.pic_url = dta.pic_url
        dt.level = dta.level
        dt.k_name = dta.k_name
        dt.type = type
        dt.activity = this
        // The lesson's numeric type is sent as text, for example type 2 becomes "2".
        dt.k_type = "" + dta.type
        OMHelper.startShare(this, dt, mListener, mShareHandler)
    }

    override fun onResume() {
        super.onResume()
        // Orientation is listened to only while the activity is in the foreground; onPause stops
        // it.
        OMHelper.listenScreenOrientation()
    }

    override fun onPause() {
        super.onPause()
        OMHelper.stopListenScreenOrientation()
    }

    override fun onStart() {
        super.onStart()
        playState.restorePlayState()
        // Runs the VIP check with a null callback each time the screen becomes visible.
        OMHelper.checkIsVIP(null)
    }

    override fun onStop() {
        super.onStop()
        playState.savePlayState()
        // After the play state is saved, the player is suspended so nothing plays while the screen
        // is hidden.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer()
    }

    override fun onBackPressed() {
        // If the player handled back, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        super.onBackPressed()
    }

    override fun finish() {
        super.finish()
        // Releases the player as soon as the screen finishes; onDestroy releases it again for
        // destruction that does not go through finish.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the anonymous view and cancels pending requests before the activity is gone.
        presenter.view = null
        presenter.cancleCall()
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mListener != null) {
            // Forwards results to the Tencent SDK so QQ share outcomes reach mListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Weibo returns its share result as a new intent; WbUiListener shows a toast for each
        // outcome.
        mShareHandler!!.doResultIntent(intent, WbUiListener())
    }

    /**
     * 微博分享回调开始
     */
    private inner class WbUiListener : WbShareCallback {
        /**
         * Each of the three outcomes shows its own toast.
         */
        override fun onWbShareSuccess() {
            ToastUtils.show("分享成功")
        }

        override fun onWbShareCancel() {
            ToastUtils.show("取消分享")
        }

        override fun onWbShareFail() {
            ToastUtils.show("分享失败")
        }
    }
    /**
     * 微博分享回调结束
     */

    /**
     * QQ空间分享回调开始
     */
    private class BaseUiListener : IUiListener {
        /**
         * Only a completed share shows a toast; errors and cancels are silently ignored.
         */
        override fun onComplete(o: Any) {
            ToastUtils.show("分享成功")
        }

        override fun onError(uiError: UiError) {}

        override fun onCancel() {}
    }
    /**
     * QQ空间分享回调结束
     */
}
