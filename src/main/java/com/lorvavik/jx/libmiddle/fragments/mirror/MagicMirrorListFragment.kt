/*
 * Shows one subject's paged list inside a view pager. It restores the subject, all-subject flag
 * and stage id, then wires views, listeners and view-model observers during preload, and requests
 * the first page only when the page is first shown. Pull-to-refresh, the error page's retry and
 * scrolling near the end of the list call the view model. Its LiveData results choose between the
 * loading, error, empty and data layouts and feed listHelper. The host hears about these states
 * through the public callbacks. Every result handler calls finishLoad first, so the refresh
 * spinner stops before the list changes.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.exts.clearMinimumInterval
import com.lorvavik.jx.core.exts.getKeyValue
import com.lorvavik.jx.core.exts.initLayoutChangeAble
import com.lorvavik.jx.core.exts.listenLastChildViewPosition
import com.lorvavik.jx.core.exts.setKeyValue
import com.lorvavik.jx.core.exts.showDataLayout
import com.lorvavik.jx.core.exts.showEmptyLayout
import com.lorvavik.jx.core.exts.showErrorLayout
import com.lorvavik.jx.core.exts.showLoadingLayout
import com.lorvavik.jx.core.exts.toastNetworkError
import com.lorvavik.jx.core.exts.toastOnFailed
import com.lorvavik.jx.lib.widget.pullRefresh.OKRefreshLayout
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.fragments.OkayBasePageFragment
import com.lorvavik.jx.libmiddle.fragments.beans.MMSubjectListResp
import com.lorvavik.jx.libmiddle.fragments.util.MMMainListHelper
import com.lorvavik.jx.libmiddle.fragments.vm.MagicMirrorListViewModel
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonErrorPage
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lorvavik.ui.resouces.util.isNetworkAvailable

class MagicMirrorListFragment : OkayBasePageFragment() {
    companion object {
        private const val EXT_SUBJECT = "__subject"
        private const val EXT_ALL_SUBJECT = "__all_subject"
        private const val EXT_STAGE_ID = "__stage_id"

        /**
         * Converted from 16dp to pixels once, and used as the top offset of every list item.
         */
        internal val itemMargin = SkinContext.dp2px(16) //item间隔
        fun newInstance(
            subject: MMSubjectListResp.Item,
            onlyShowAllSubjectFlag: Boolean,
            stageId: Long
        ): MagicMirrorListFragment {
            // These three values are read back in onCreatedPreloadForViewPager when no saved state
            // exists.
            return MagicMirrorListFragment().apply {
                val bundle = Bundle().apply {
                    putSerializable(EXT_SUBJECT, subject)
                    putBoolean(EXT_ALL_SUBJECT, onlyShowAllSubjectFlag)
                    putLong(EXT_STAGE_ID, stageId)
                }
                arguments = bundle
            }
        }
    }

    private var subject: MMSubjectListResp.Item? = null
    private var allSubjectFlag = false
    private var stageId: Long = 0
    /**
     * Host callbacks that receive allSubjectFlag. onDestroyView sets onHasData, onEmptyData and
     * onLoadFailed back to null.
     */
    var onHasData: ((allSubjectFlag: Boolean) -> Unit)? = null
    var onEmptyData: ((allSubjectFlag: Boolean) -> Unit)? = null
    var onLoading: ((allSubjectFlag: Boolean) -> Unit)? = null
    /**
     * Called from the count observer with the current subjectId, which is null when no subject was
     * restored.
     */
    var onLoadCompleted: ((subjectId: Long?, count: Int) -> Unit)? = null
    var onLoadFailed: ((allSubjectFlag: Boolean) -> Unit)? = null

    /**
     * Lazy, so the provider and the view model scoped to this fragment are only created on first
     * use.
     */
    private val vmProvider: ViewModelProvider by lazy {
        ViewModelProvider(this)
    }
    private val vm: MagicMirrorListViewModel by lazy {
        vmProvider.get(MagicMirrorListViewModel::class.java)
    }

    override fun getTitle(): String? {
        return subject?.subjectName
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.mm_fragment_list
    }

    override fun onVisibleChangedForViewPager(visible: Boolean) {
        //不需要实现
    }

    /**
     * Uses the same keys as the arguments, so both restore paths read the values the same way.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putSerializable(EXT_SUBJECT, subject)
            putBoolean(EXT_ALL_SUBJECT, allSubjectFlag)
            putLong(EXT_STAGE_ID, stageId)
        }
    }

    /**
     * Saved state wins over arguments; missing values fall back to null, false and 0. Views must
     * exist before initListener and the observers look them up by id.
     */
    override fun onCreatedPreloadForViewPager(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            subject =
                savedInstanceState.getSerializable(EXT_SUBJECT) as? MMSubjectListResp.Item
            allSubjectFlag = savedInstanceState.getBoolean(EXT_ALL_SUBJECT, false)
            stageId = savedInstanceState.getLong(EXT_STAGE_ID, 0)
        } else {
            subject = arguments?.getSerializable(
                EXT_SUBJECT
            ) as? MMSubjectListResp.Item
            allSubjectFlag = arguments?.getBoolean(EXT_ALL_SUBJECT, false) ?: false
            stageId = arguments?.getLong(EXT_STAGE_ID, 0) ?: 0
        }
        initView()
        initListener()
        initViewModel()
    }

    /**
     * The network request waits until the page is first shown, not when the pager preloads it.
     */
    override fun onFirstShowedLazyLoadForViewPager() {
        initData()
    }

    private fun initView() {
        // Hands the loading, error, empty and data containers to initLayoutChangeAble; the
        // show*Layout calls use the same container ids.
        view?.run {
            initLayoutChangeAble(
                requireView().findViewById(R.id.loading),
                requireView().findViewById(R.id.errorLayout),
                requireView().findViewById(R.id.emptyLayout),
                requireView().findViewById(R.id.dataLayout)
            )
        }
        initRefreshLayout()
        initRecyclerView()
    }

    private fun initRefreshLayout() {
        requireView().findViewById<OKRefreshLayout>(R.id.refreshLayout).run {
            // Built-in load-more stays off because the next page is requested by the scroll
            // listener in initListener. initListener also sets a second refresh listener after
            // this one.
            setEnableRefresh(true)
            setEnableLoadmore(false)
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(layout: RefreshLayout) {
                    requireView().findViewById<OKRefreshLayout>(R.id.refreshLayout)
                        .setEnableLoadmore(false)
                    vm.loadFirstPage(subjectId, stageId)
                }
            })
        }
    }

    /**
     * Holds the list contents; its hasMoreData flag decides whether scrolling near the end may
     * request another page.
     */
    private val listHelper = MMMainListHelper()

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Removing before adding keeps the offsets from doubling when retryLoading calls initView
        // again.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
    }

    private val itemDecoration = object :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the top is offset, so each item, including the first, gets 16dp of space above
            // it.
            outRect.top = itemMargin
        }
    }

    private fun initListener() {
        requireView().findViewById<OKRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(layout: RefreshLayout) {
                    vm.loadFirstPage(subjectId, stageId)
                }
            })
        // Requests the next page only when nothing is loading and more data exists. It is
        // throttled per fragment instance through a key built from hashCode(). With no stored time
        // the value is 0, so the first attempt passes. If the last attempt was at 10,000 ms, one
        // at 13,000 ms is skipped (3,000 ≤ 5,000), and one at 15,001 ms proceeds. The time is
        // stored in the offline branch too, so an offline attempt also starts the 5 s wait.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).listenLastChildViewPosition { position ->
            if (position <= 3 && !vm.isLoading() && listHelper.hasMoreData) {
                // load more at most once every 5 seconds
                val key = "${hashCode()}_loadmore"
                val keyValue = getKeyValue(key)
                val value = keyValue as? Long ?: 0L
                val currentTime = System.currentTimeMillis()
                if (currentTime - value > 5 * 1000) {
                    if (isNetworkAvailable()) {
                        listHelper.makeBottomItemLoading(requireView().findViewById(R.id.recyclerView))
                        vm.loadNextPage(subjectId, stageId)
                    } else {
                        listHelper.makeBottomItemError(requireView().findViewById(R.id.recyclerView))
                        toastNetworkError()
                    }
                    setKeyValue(key, currentTime)
                }
            }
        }
        // Any scroll movement or scroll-state change dismisses the helper's popup.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                cancelPopWindow()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                cancelPopWindow()
            }
        })

        requireView().findViewById<CommonErrorPage>(R.id.errorLayout).setRetryClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                retryLoading()
            }
        })
    }

    /**
     * Shows the loading layout and tells the host before starting the request. isLoading and
     * refresh rely on that visible loading view.
     */
    private fun initData() {
        view?.run {
            showLoadingLayout()
        }
        onLoading?.invoke(allSubjectFlag)
        vm.loadFirstPage(subjectId, stageId)
    }

    private fun initViewModel() {
        // Observers are bound to the fragment itself, so they outlive a destroyed view; the
        // handlers look views up with requireView.
        vm.firstPageData.observe(this, Observer { data ->
            finishLoad()
            if (data.isNullOrEmpty()) {
                notifyEmptyData()
                view?.run {
                    showEmptyLayout()
                }
            } else {
                notifyHasData()
                view?.run {
                    showDataLayout()
                }
                listHelper.makeFirstPage(requireView().findViewById(R.id.recyclerView), data)
            }
        })

        vm.firstPageError.observe(this, Observer { meta ->
            finishLoad()
            // When a list is already visible, as after a pull-to-refresh failure, the old data
            // stays and only a toast appears; otherwise the full error page replaces it.
            if (requireView().findViewById<FrameLayout>(R.id.dataLayout)
                    .visibility == View.VISIBLE
            ) {
                toastOnFailed(meta.emsg)
            } else {
                notifyFailed()
                view?.run {
                    showErrorLayout()
                }
            }
        })

        vm.nextPageData.observe(this, Observer { data ->
            finishLoad()
            if (data.isNullOrEmpty()) {
                // An empty or null next page turns the footer into the no-more-data item instead
                // of appending.
                listHelper.makeBottomItemNoMore(requireView().findViewById(R.id.recyclerView))
            } else {
                listHelper.appendPage(requireView().findViewById(R.id.recyclerView), data)
            }
        })

        vm.nextPageError.observe(this, Observer { meta ->
            finishLoad()
            listHelper.makeBottomItemError(requireView().findViewById(R.id.recyclerView))
            toastOnFailed(meta.emsg)
        })

        // Stored in the public count field as well as forwarded, so the host can read it later.
        vm.count.observe(this, Observer { count ->
            this.count = count
            onLoadCompleted?.invoke(subjectId, count)
        })
    }

    val subjectId: Long?
        get() {
            return subject?.subjectId
        }

    /**
     * Does nothing before the first show, after detaching, or while the loading layout is visible.
     * From an error or empty page it reloads from scratch; otherwise it scrolls up and starts a
     * pull-to-refresh, which fires the refresh listener.
     */
    fun refresh() {
        if (!isFirstShowed()) {
            return
        }
        if (getHasDetachedActivity()) {
            return
        }
        if (isLoading()) {
            return
        }
        if (needRetryLoading()) {
            retryLoading()
        } else {
            scrollToTopAndDownPullRefresh()
        }
    }

    var count: Int? = null

    /**
     * initView re-registers the state layouts; the decoration is re-added safely because
     * initRecyclerView removes it first.
     */
    private fun retryLoading() {
        finishLoad()
        initView()
        initData()
    }

    private fun scrollToTopAndDownPullRefresh() {
        finishLoad()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        requireView().findViewById<OKRefreshLayout>(R.id.refreshLayout)
            .autoRefresh()
    }

    /**
     * Skipped once the activity is detached, since requireView could fail then. It cancels the
     * view model's loading and, only when the spinner is in the Refreshing state, finishes it. It
     * also clears the minimum-interval entry named "loadmore".
     */
    private fun finishLoad() {
        if (getHasDetachedActivity()) {
            return
        }
        vm.cancelLoading()
        when (requireView().findViewById<OKRefreshLayout>(R.id.refreshLayout).state) {
            RefreshState.Refreshing -> {
                vm.cancelLoading()
                requireView().findViewById<OKRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
            else -> {
            }
        }
        clearMinimumInterval("loadmore")
    }

    private fun isLoading(): Boolean {
        return requireView().findViewById<View>(R.id.loading).visibility == View.VISIBLE
    }

    private fun needRetryLoading(): Boolean {
        return requireView().findViewById<View>(R.id.errorLayout).visibility == View.VISIBLE
                || requireView().findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE
    }

    /**
     * notifyHasData and notifyEmptyData always return false; notifyFailed returns whether an
     * onLoadFailed listener is set.
     */
    private fun notifyHasData(): Boolean {
        onHasData?.invoke(allSubjectFlag)
        return false
    }

    private fun notifyEmptyData(): Boolean {
        onEmptyData?.invoke(allSubjectFlag)
        return false
    }

    private fun notifyFailed(): Boolean {
        onLoadFailed?.invoke(allSubjectFlag)
        return onLoadFailed != null
    }

    /**
     * Clears these callbacks before the base class tears down the view.
     */
    override fun onDestroyView() {
        onHasData = null
        onEmptyData = null
        onLoadFailed = null
        super.onDestroyView()
    }

    /**
     * Public, so the host can also cancel the helper's pending load and dismiss its popup.
     */
    fun cancelPopWindow() {
        listHelper.cancelLoadAndDismissPopWindow()
    }
}
