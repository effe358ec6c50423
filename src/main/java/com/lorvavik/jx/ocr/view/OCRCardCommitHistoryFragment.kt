/*
 * Shows the answer-card records in one of five children of container (loading, error, empty,
 * no-equity and data), switching between them with showOneChildGoneOthers. An
 * OCRCardCommitHistoryPresenter fetches the pages and reports back through an anonymous
 * OCRCardCommitHistoryObserver, which is set as its view before the first request. Pull-down
 * reloads the first page and builds a new CardAdapter, while pull-up appends to the existing one.
 * The host activity's hasCardEquity flag decides what an empty first page shows.
 */
package com.lorvavik.jx.ocr.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.utils.showOneChildGoneOthers
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse
import kotlinx.android.synthetic.main.ocr_fragment_commit_history_exam.*

/**
 * The answer-card tab of the commit history: pages of card records; a record opens its pages.
 */
class OCRCardCommitHistoryFragment : BaseFragment() {

    // This stays null until a first page with rows arrives. onNextPageLoaded dereferences it with
    // !!, so a next page must only follow such a first page.
    private var adapter: CardAdapter? = null

    private var presenter: OCRCardCommitHistoryPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ocr_fragment_commit_history_exam, container, false)
    }

    fun hasEquity(): Boolean {
        // Returns false when the host is not an OCRCommitHistoryActivity or the fragment is
        // detached, which sends an empty first page to noEquityLayout.
        return (activity as? OCRCommitHistoryActivity)?.hasCardEquity ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        container.showOneChildGoneOthers(loadingLayout)
        presenter = OCRCardCommitHistoryPresenter()
        presenter!!.view = object : OCRCardCommitHistoryObserver {
            override fun onError(msg: String?, loadMore: Boolean) {
                // Every callback drops its result once the activity is detached, since the views
                // it touches would be gone.
                if (hasDetachedActivity) {
                    return
                }
                if (loadMore) smartRefreshLayout.finishLoadmore() else smartRefreshLayout.finishRefresh()
                // When rows are already shown, or a pull-up failed, the list is kept and only a
                // toast appears; for example a refresh that fails over 12 rows just toasts. Only
                // an empty screen turns into errorLayout.
                if (loadMore || (adapter?.itemCount ?: 0) > 0) {
                    if (msg == null) ToastUtils.showNetworkError() else ToastUtils.show(msg)
                } else {
                    container.showOneChildGoneOthers(errorLayout)
                    errorLayout.setRetryClickListener(View.OnClickListener {
                        // While offline, retry shows a toast and stays on errorLayout.
                        if (AppUtil.isNetworkConnected()) {
                            container.showOneChildGoneOthers(loadingLayout)
                            presenter?.loadFirstPage()
                        } else {
                            ToastUtils.showNetworkError()
                        }
                    })
                }
            }

            override fun onFirstPageLoaded(data: List<OCRCardCommitHistoryResponse.HistoryItem>?, hasMore: Boolean) {
                if (hasDetachedActivity || smartRefreshLayout == null) {
                    return
                }
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.setEnableLoadmore(hasMore)
                if (data.isNullOrEmpty()) {
                    container.showOneChildGoneOthers(if (hasEquity()) emptyLayout else noEquityLayout)
                } else {
                    val adapter = CardAdapter()
                    adapter.context = activity!!
                    adapter.list.addAll(data)
                    this@OCRCardCommitHistoryFragment.adapter = adapter
                    recyclerView.adapter = adapter
                    container.showOneChildGoneOthers(dataLayout)
                }
            }

            override fun onNextPageLoaded(data: List<OCRCardCommitHistoryResponse.HistoryItem>?, hasMore: Boolean) {
                if (hasDetachedActivity) {
                    return
                }
                smartRefreshLayout.finishLoadmore()
                smartRefreshLayout.setEnableLoadmore(hasMore)
                if (data.isNullOrEmpty()) {
                    ToastUtils.show("无更多记录")
                } else {
                    // The count is taken before addAll so the insert is announced at the old end:
                    // 20 rows plus 10 new ones gives positions 20 to 29.
                    val startIndex = adapter!!.itemCount
                    adapter!!.list.addAll(data)
                    adapter!!.notifyItemRangeInserted(startIndex, data.size)
                }
            }
        }
        // Next pages load only on a user pull-up, not automatically when the list end is reached.
        smartRefreshLayout.setEnableAutoLoadmore(false)
        smartRefreshLayout.setOnRefreshListener { presenter?.loadFirstPage() }
        smartRefreshLayout.setOnLoadmoreListener { presenter?.loadNextPage() }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        presenter?.loadFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
    }
}
