/*
 * Shows a paged two-column grid of exam submission history inside an OCRCommitHistoryActivity,
 * switching a container between loading, error, empty, no-equity and data layouts.
 * onActivityCreated creates an OCRExamCommitHistoryPresenter, installs an anonymous observer as
 * its view and requests page one. Pull-to-refresh reloads page one, and pull-up asks for the next
 * page. A first page builds a fresh ExamAdapter, a later page appends to it, and an error either
 * shows a toast or replaces the content with a retry screen. onDestroy releases the presenter so
 * later results reach no view.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.utils.showOneChildGoneOthers
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRExamCommitHistoryResponse
import com.lorvavik.ui.resouces.skin.SkinContext
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.ocr_fragment_commit_history_exam.*

class OCRExamCommitHistoryFragment : BaseFragment() {

    // Null until a non-empty first page arrives; rebuilt for each first page and appended to by
    // later pages.
    private var adapter: ExamAdapter? = null

    private var presenter: OCRExamCommitHistoryPresenter? = null

    // Guards loadFirst so its delayed request is scheduled at most once per fragment instance.
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ocr_fragment_commit_history_exam, container, false)
    }

    // Any host other than OCRCommitHistoryActivity, or no host at all, counts as no equity, which
    // selects the no-equity layout over the plain empty layout.
    fun hasEquity(): Boolean {
        return (activity as? OCRCommitHistoryActivity)?.hasExamEquity ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps the spinner visible until the first callback chooses a layout.
        container.showOneChildGoneOthers(loadingLayout)
        presenter = OCRExamCommitHistoryPresenter()
        presenter!!.view = object : OCRExamCommitHistoryObserver {
            override fun onError(msg: String?, loadMore: Boolean) {

                // Results can arrive after the activity has detached, when the synthetic view
                // references can no longer be used.
                if (hasDetachedActivity) {
                    return
                }

                // A failed next page stops only the load-more spinner and shows a toast, leaving
                // the list as it is; a null msg is shown as a network error.
                if (loadMore) {
                    smartRefreshLayout.finishLoadmore()
                    if (msg == null) {
                        ToastUtils.showNetworkError()
                    } else {
                        ToastUtils.show(msg)
                    }
                } else {
                    smartRefreshLayout.finishRefresh()
                    // On a failed refresh, items already on screen are kept and only a toast is
                    // shown; with nothing on screen, the error layout replaces the content.
                    if (recyclerView.adapter is ExamAdapter && recyclerView.adapter!!.itemCount > 0) {
                        if (msg == null) {
                            ToastUtils.showNetworkError()
                        } else {
                            ToastUtils.show(msg)
                        }
                    } else {
                        container.showOneChildGoneOthers(errorLayout)
                        errorLayout.setRetryClickListener(View.OnClickListener {
                            // Retry returns to the loading layout and requests page one only when
                            // the network is connected; an offline tap just shows the toast again.
                            if (AppUtil.isNetworkConnected()) {
                                container.showOneChildGoneOthers(loadingLayout)
                                presenter?.loadFirstPage()
                            } else {
                                ToastUtils.showNetworkError()
                            }
                        })
                    }

                }

            }

            override fun onFirstPageLoaded(data: List<OCRExamCommitHistoryResponse.Item>?,
                                           hasMore: Boolean) {

                if (hasDetachedActivity) {
                    return
                }

                if (smartRefreshLayout == null) {
                    return
                }

                smartRefreshLayout.finishRefresh()
                // hasMore decides whether pull-up may ask for another page.
                smartRefreshLayout.setEnableLoadmore(hasMore)

                // An empty first page shows the empty layout when the host grants exam equity, and
                // the no-equity layout otherwise.
                if (data == null || data.isEmpty()) {
                    container.showOneChildGoneOthers(if (hasEquity()) emptyLayout else noEquityLayout)
                } else {
                    setFirstPageData(data)
                }
            }

            override fun onNextPageLoaded(data: List<OCRExamCommitHistoryResponse.Item>?,
                                          hasMore: Boolean) {

                if (smartRefreshLayout == null) {
                    return
                }
                smartRefreshLayout.finishLoadmore()
                smartRefreshLayout.setEnableLoadmore(hasMore)

                // An empty next page leaves the list unchanged and only shows a toast.
                if (data == null || data.isEmpty()) {
                    ToastUtils.show("无更多记录")
                } else {
                    appendData(data)
                }
            }
        }
        initView()
        presenter?.loadFirstPage()
    }

    // Does nothing before onActivityCreated has created the presenter, or after it has already run
    // once. The request waits 200 ms and is skipped if the activity has detached by then.
    fun loadFirst() {
        if (loaded || presenter == null) {
            return
        }
        loaded = true

        /**
         * 延迟200ms之后请求
         */
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (!hasDetachedActivity) {
                    presenter!!.loadFirstPage()
                }
            }

        }, 200)
    }

    // Replaces any previous adapter instead of clearing it, so a refresh discards every appended
    // page; the activity must be attached at this point.
    fun setFirstPageData(newData: List<OCRExamCommitHistoryResponse.Item>) {
        val adapter = ExamAdapter()
        adapter.context = activity!!
        adapter.list.addAll(newData)
        this.adapter = adapter
        recyclerView.adapter = this.adapter
        container.showOneChildGoneOthers(dataLayout)
    }

    fun appendData(newData: List<OCRExamCommitHistoryResponse.Item>) {
        // Read before adding so the insert notice starts at the first new row: with 10 rows and 5
        // new items, rows 10 to 14 are announced.
        val startIndex = adapter!!.itemCount
        adapter!!.list.addAll(newData)
        adapter!!.notifyItemRangeInserted(startIndex, newData.size)
    }

    private fun initView() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        // Pull-up loading works even when the list does not fill the screen, and scrolling to the
        // end never triggers it automatically.
        smartRefreshLayout.setEnableLoadmoreWhenContentNotFull(true)
        smartRefreshLayout.setEnableAutoLoadmore(false)
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.loadFirstPage()
            }
        })
        smartRefreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                presenter?.loadNextPage()
            }
        })
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)


        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView,
                                        state: RecyclerView.State) {
                val position = recyclerView.getChildAdapterPosition(view)
                // The first row (positions 0 and 1) gets a 12dp top gap, and later rows get 16dp.
                var top = if (position < 2) 12 else 16
                outRect.top = SkinContext.dp2px(top)
                // Even positions form the left column and get 7dp on the right, while odd
                // positions get 7dp on the left, giving a 14dp gap between the columns and no
                // offset at the outer edges. For example, position 3 gets 16dp on top and 7dp on
                // the left.
                val left = position % 2 == 0
                outRect.right = if (left) SkinContext.dp2px(7) else 0
                outRect.left = if (!left) SkinContext.dp2px(7) else 0
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }
}
