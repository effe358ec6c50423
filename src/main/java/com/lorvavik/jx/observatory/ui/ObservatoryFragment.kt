/*
 * Shows a paged list of audio talks with pull-to-refresh, scroll-driven loading of more pages and
 * a floating audio cube player. A presenter loads pages and reports back through an
 * ObserLogicView, whose callbacks this fragment routes to handlers. Those handlers fill
 * ObserMainListHelper and switch among four panels (loading, error, empty, data), one visible at a
 * time. The order of steps in onActivityCreated matters: the presenter must exist before the
 * helper is built from presenter.dataLoader, and the refresh and list setup must be done before
 * the first load. Timestamps kept with setKeyValue throttle the scroll reactions, and another key
 * keeps the ad from being scheduled twice.
 */
package com.lorvavik.jx.observatory.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.helpdesk.easeui.util.CommonUtils
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.core.widget.dialog.SimpleLoadingProgressBar
import com.lorvavik.jx.libmiddle.AdDialogControl
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.controller.JumpActivityController
import com.lorvavik.jx.libmiddle.datareport.DataReportGuideUtil
import com.lorvavik.jx.libmiddle.flutter.v2.FlutterPageRoute
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.observatory.R
import com.lorvavik.jx.observatory.entity.ObserMainListResp
import com.lorvavik.jx.observatory.mgr.AudioNotificationMgr
import com.lorvavik.jx.observatory.mgr.OKAudioPlayMgr
import com.lorvavik.jx.observatory.mgr.OkayAudioManager
import com.lorvavik.jx.observatory.util.clearMinimumInterval
import com.lorvavik.jx.observatory.util.goneView
import com.lorvavik.jx.observatory.util.listenLastChildViewPosition
import com.lorvavik.jx.observatory.util.listenSlidingStateDown
import com.lorvavik.jx.observatory.util.listenSlidingStateUp
import com.lorvavik.jx.observatory.util.toastOnRequestedError
import com.lorvavik.jx.observatory.util.visibleView
import com.lorvavik.jx.observatory.util.getKeyValue
import com.lorvavik.jx.observatory.util.setKeyValue
import com.lorvavik.jx.observatory.widget.RefreshHeader2
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonAbnormalLayout
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import com.lorvavik.ui.resouces.util.isNetworkAvailable

class ObservatoryFragment : BaseFragment() {

    private lateinit var mainListHelper: ObserMainListHelper
    private lateinit var presenter: ObserPresenter

    /**
     * Any play state change redraws the whole list, so items reflect what is playing now. It is
     * kept in a property so the same instance can be unregistered in onDestroyView. It calls
     * requireView(), so it must not fire once the view is gone.
     */
    private val playStateListener: (String?, OkayAudioManager.PlayState, Boolean) -> Unit = { _, _, _ ->
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.obser_fragment_observatory, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Color.rgb(0xf5, 0xf6, 0xf8))

        // The container is registered with an extra value of 10 dp converted to pixels. It is
        // unregistered in onDestroyView.
        OKAudioPlayMgr.registerCubeParent(requireView().findViewById(R.id.audioCubeContainer), SkinContext.dp2px(10))

        requireView().findViewById<TextView>(R.id.leaveMessageText).setOnClickListener {
            // A fast second tap is ignored, so the page is not launched twice.
            if (CommonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // With no attached activity the click does nothing and no event is logged.
            val activity = activity ?: return@setOnClickListener
            FlutterPageRoute.launchMyLeavingMessage(activity)
            // 埋点
            OkayLogPrintManager.addEvent("e_gxt_p_m", "e_gxt_p_p", "e_click", "e_leave_msg_p_c",
                "我的留言", "app", "${javaClass.simpleName.hashCode()}", OkayUser.getInstance().userId, "0".toInt())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // apply fills in the title data, and let then runs notifyUIChanged, so the title bar
        // redraws with the new values.
        requireView().findViewById<CommonTitleLayout>(R.id.titleLayout).uiInfo.apply {
            title = "OK之声"
            showBackArrow = true
            backArrowPressed = { activity?.finish() }
        }.let {
            requireView().findViewById<CommonTitleLayout>(R.id.titleLayout).notifyUIChanged()
        }

        // initPresenter must run before ObserMainListHelper is built, because the helper reads
        // presenter.dataLoader. Both handlers must exist before loadFirstPage triggers a callback.
        initAudioEvent()
        initPresenter()

        mainListHelper = ObserMainListHelper(requireView().findViewById(R.id.recyclerView), presenter.dataLoader)
        initRefreshLayout()
        initRecyclerView()

        // Showing the loading panel first is what lets onFirstPageLoadedError tell a failed
        // initial load from a failed pull-to-refresh.
        showLoadingPage()
        presenter.loadFirstPage()
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, while requireView() still returns the view.
        OKAudioPlayMgr.unregisterCubeParent(requireView().findViewById(R.id.audioCubeContainer))
        OKAudioPlayMgr.unregisterPlayStateListener(playStateListener)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding pauses playback and cancels the audio notification. Showing the fragment again
        // does not resume playback.
        if (hidden) {
            OKAudioPlayMgr.pause()
            AudioNotificationMgr.cancel()
        }
    }

    override fun onStop() {
        super.onStop()
        // A leave event is logged on every stop, including when the app goes to the background.
        reportObservatoryLeave()
    }

    private fun initPresenter()
    {
        // Each callback is forwarded unchanged to the private handler of the same name.
        presenter = ObserPresenter(this, object : ObserLogicView {
            override fun onFirstPageLoaded(newList: List<ObserMainListResp.Data>) {
                this@ObservatoryFragment.onFirstPageDataLoaded(newList)
            }

            override fun onNextPageLoaded(newList: List<ObserMainListResp.Data>) {
                this@ObservatoryFragment.onNextPageDataLoaded(newList)
            }

            override fun onFirstPageLoadedError(errorMsg: String?) {
                this@ObservatoryFragment.onFirstPageLoadedError(errorMsg)
            }

            override fun onNextPageLoadedError(errorMsg: String?) {
                this@ObservatoryFragment.onNextPageLoadedError(errorMsg)
            }
        })
    }

    private fun initAudioEvent()
    {
        OKAudioPlayMgr.registerPlayStateListener(playStateListener)

        OKAudioPlayMgr.setCubeImageClickListener(requireView().findViewById(R.id.audioCubeContainer)) {
            // Tapping the cube opens the detail page only when there is current play data.
            // Otherwise the tap does nothing.
            OKAudioPlayMgr.getCurrentPlayData()?.let {
                JumpActivityController.getInstance().goToObservatoryDetailActivity(activity,it.talkId.toInt().toString(),it.talkTitle )
            }
        }
    }

    private fun initRecyclerView()
    {
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {})

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            .listenSlidingStateDown({
                // throttled per fragment instance
                val key = "${hashCode()}_cube"
                val now = System.currentTimeMillis()
                // The down and up listeners share the "_cube" key, so once either one runs, both
                // are ignored for 310 ms. For example, a down event at t=1000 stores 1000; an up
                // event at 1200 (200 ≤ 310) is dropped; one at 1400 runs. When no key is stored, 0
                // is used, so the first event always passes.
                if (now - (getKeyValue(key) as? Long ?: 0L) > 310) {

                    // getPlayCube may return null, and then only the timestamp is stored.
                    OKAudioPlayMgr.getPlayCube(requireView().findViewById(R.id.audioCubeContainer))?.apply {
                        // While audio plays the cube shows its play button; otherwise it shows its
                        // close button.
                        if (OKAudioPlayMgr.isPlaying()) {
                            controlPlayButton(true)
                        } else {
                            controlCloseButton(true)
                        }
                    }
                    setKeyValue(key, now)
                }
            })
            .listenSlidingStateUp({
                val key = "${hashCode()}_cube"
                val now = System.currentTimeMillis()
                if (now - (getKeyValue(key) as? Long ?: 0L) > 310) {

                    OKAudioPlayMgr.getPlayCube(requireView().findViewById(R.id.audioCubeContainer))?.apply {
                        controlPlayButton(false)
                    }
                    setKeyValue(key, now)
                }
            })
            .listenLastChildViewPosition({
                // Paging is skipped when there are no more pages, when a load is already running,
                // or when the callback's value is above 3.
                if (!mainListHelper.hasMoreData || presenter.isLoading || it > 3) {
                    return@listenLastChildViewPosition
                }
                val key = "${hashCode()}_loadMore"
                val now = System.currentTimeMillis()
                // Next-page attempts are at least 3000 ms apart. The timestamp is stored even when
                // the network check below skips the load, so a retry must also wait that long.
                if (now - (getKeyValue(key) as? Long ?: 0L) > 3000) {

                    // 异常状态下并且当前网络是不可用的  不做处理
                    if (!(mainListHelper.isBottomStateError() && !isNetworkAvailable())) {
                        // Pull-to-refresh is disabled while a next page loads, so a first-page
                        // load cannot overlap it. Both next-page handlers turn it back on.
                        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
                        // Bottom state 2 is set before the request, and onNextPageLoadedError sets
                        // 3.
                        mainListHelper.changeBottomStateUI(2)
                        presenter.loadNextPage()
                    }

                    setKeyValue(key, now)
                }
            })
    }

    private fun onFirstPageDataLoaded(newList: List<ObserMainListResp.Data>)
    {
        // The refresh animation is stopped whether or not the list is empty.
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (newList.isNotEmpty()) {
            mainListHelper.makeFirstPage(newList)
            // showDataPage runs only when the list was not yet visible, that is after the loading,
            // error or empty panel. A refresh that returns data keeps the current panel.
            if (requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).visibility != View.VISIBLE){
                showDataPage()
            }

            // 首次加载显示引导页
            if (DataReportGuideUtil.getStudyReportGuideStatus()) {
                DataReportGuideUtil.showReprtGuide(WeakReference(activity!!),
                    object : DataReportGuideUtil.GuideWindowDismissListener {
                        override fun dismiss() {
                            loadAD()
                        }
                    })
            } else {
                loadAD()
            }
        } else {
            // An empty first page shows the empty panel, even if a list was on screen before the
            // refresh.
            showEmptyPage()
        }
    }
    private fun onNextPageDataLoaded(newList: List<ObserMainListResp.Data>)
    {
        clearMinimumInterval("loadMore")
        // Refresh is enabled again now that the next page has finished, the counterpart of the
        // disable in the scroll listener.
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        mainListHelper.makeNextPage(newList)
    }
    private fun onFirstPageLoadedError(errorMsg: String?)
    {
        // A visible loading panel means the initial load or a retry failed, so the error panel
        // replaces it. Otherwise a pull-to-refresh failed, and the existing list stays in place.
        if (requireView().findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout).visibility == View.VISIBLE) {
            showErrorPage()
            // The retry listener is set again on each failure. A retry shows the loading panel
            // again, so a second failure also lands in this branch.
            requireView().findViewById<CommonErrorPage>(R.id.errorLayout).setRetryClickListener {
                showLoadingPage()
                presenter.loadFirstPage()
            }

            toastOnRequestedError(errorMsg)

        } else {
            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            toastOnRequestedError(errorMsg)
        }
    }
    private fun onNextPageLoadedError(errorMsg: String?)
    {
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        toastOnRequestedError(errorMsg)
        // The bottom state is set to 3 after the toast, which marks the bottom as failed for the
        // next scroll check.
        mainListHelper.changeBottomStateUI(3)
    }
    
    private fun initRefreshLayout()
    {
        // Load-more in the refresh layout is turned off because paging is driven by the list's
        // scroll listener. The refresh listener only reloads the first page.
        requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).apply {
            setEnableNestedScroll(false)
            setRefreshHeader(RefreshHeader2(AppContext.getContext()))
            setEnableRefresh(true)
            setEnableLoadmore(false)
            setOnRefreshListener {
                onRefreshLayoutDoRefresh()

            }
        }
    }
    private fun onRefreshLayoutDoRefresh()
    {
        presenter.loadFirstPage()
    }

    /**
     * Each show* method hides the other three panels and shows one. The audio cube container is
     * shown only together with the data panel.
     */
    private fun showLoadingPage()
    {
        goneView(
            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout),
            requireView().findViewById<CommonErrorPage>(R.id.errorLayout),
            requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout)
        )

        visibleView(requireView().findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout))
        goneView(requireView().findViewById<FrameLayout>(R.id.audioCubeContainer))
    }

    private fun showErrorPage()
    {
        goneView(
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout),
            requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout),
            requireView().findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout)
        )

        visibleView(requireView().findViewById<CommonErrorPage>(R.id.errorLayout))
        goneView(requireView().findViewById<FrameLayout>(R.id.audioCubeContainer))
    }

    private fun showEmptyPage()
    {
        goneView(
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout),
            requireView().findViewById<CommonErrorPage>(R.id.errorLayout),
            requireView().findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout)
        )

        visibleView(requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout))
        goneView(requireView().findViewById<FrameLayout>(R.id.audioCubeContainer))
    }

    private fun showDataPage()
    {
        goneView(
            requireView().findViewById<CommonAbnormalLayout>(R.id.emptyLayout),
            requireView().findViewById<CommonErrorPage>(R.id.errorLayout),
            requireView().findViewById<SimpleLoadingProgressBar>(R.id.loadingLayout)
        )
        visibleView(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        visibleView(requireView().findViewById<FrameLayout>(R.id.audioCubeContainer))
    }

    private fun loadAD() {
        // Only whether a value is present matters here: the first call stores one, and any later
        // call returns before scheduling.
        if (getKeyValue( "obser_loaded_ad") != null) {
            return  // 避免多次加载 多次只加载一次
        }

        setKeyValue("obser_loaded_ad", "")
        val runnable = object : Runnable {
            override fun run() {
                // The runnable runs 2500 ms later; it checks for a detached activity or a destroyed
                // view first because context!! and requireView() would throw then.
                if (hasDetachedActivity || this@ObservatoryFragment.view == null) return

                AdDialogControl.showMoveAd(
                    this@ObservatoryFragment.context!!,
                    requireView().findViewById(R.id.audioCubeContainer),
                    "observatory"
                )
            }
        }
        // The ad is posted on the cube container with a 2500 ms delay, so it runs on the main
        // thread after the list and guide have had time to appear.
        requireView().findViewById<FrameLayout>(R.id.audioCubeContainer).postDelayed(runnable, 2500L)
    }

    private fun reportObservatoryLeave() {
        // The id is the hash of the class's simple name, the same value as the one logged by the
        // leave-message click in this class.
        OkayLogPrintManager.addEvent("e_gxt_p_m", "e_gxt_p_p", "e_p_e", "", "观象台离开", "app",
            ObservatoryFragment::class.java.simpleName.hashCode().toString(), OkayUser.getInstance().userId, "0".toInt())
    }
}
