/*
 * Shows the handwritten-homework records in one of container's children: loading, error, empty,
 * no-equity or the data list. OCRHomeworkCommitHistoryPresenter loads the pages and calls back
 * into an anonymous OCRHomeworkCommitHistoryObserver, which is set as its view before the first
 * loadFirstPage. A first page builds a fresh HomeworkHistoryAdapter; a next page is appended to
 * it. Each row is an OCRHomeworkCommitHistoryItem, and tapping one opens
 * OCR_CommitHistoryHomeworkDetailActivity for that record.
 */
package com.lorvavik.jx.ocr.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.core.utils.AppUtil
import com.lorvavik.jx.core.utils.showOneChildGoneOthers
import com.lorvavik.jx.core.widget.dialog.ToastUtils
import com.lorvavik.jx.libmiddle.fragments.BaseFragment
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.model.bean.OCRHomeworkCommitHistoryResponse
import com.lorvavik.jx.ocr.widget.OCRHomeworkCommitHistoryItem
import kotlinx.android.synthetic.main.ocr_fragment_commit_history_exam.*

/**
 * The handwritten-homework tab of the commit history: pages of homework records; a record opens
 * its pictures.
 */
class OCRHomeworkCommitHistoryFragment : BaseFragment() {

    // This stays null until a first page with rows arrives, and it is replaced on every successful
    // refresh. The next-page path uses it with !!.
    private var adapter: HomeworkHistoryAdapter? = null

    private var presenter: OCRHomeworkCommitHistoryPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ocr_fragment_commit_history_exam, container, false)
    }

    fun hasEquity(): Boolean {
        // Reads hasHomework from the host; any other host, or no host at all, gives false and
        // therefore the no-equity layout.
        return (activity as? OCRCommitHistoryActivity)?.hasHomework ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        container.showOneChildGoneOthers(loadingLayout)
        presenter = OCRHomeworkCommitHistoryPresenter()
        presenter!!.view = object : OCRHomeworkCommitHistoryObserver {
            override fun onError(msg: String?, loadMore: Boolean) {
                // Late results after detachment are ignored, because the views they would update
                // no longer exist.
                if (hasDetachedActivity) {
                    return
                }
                // Ends whichever gesture, pull-down or pull-up, started the failed load.
                if (loadMore) smartRefreshLayout.finishLoadmore() else smartRefreshLayout.finishRefresh()
                // A failure is a toast whenever rows are on screen or more rows were being added.
                // The full errorLayout, with its network-checking retry, replaces only an empty
                // list.
                if (loadMore || (adapter?.itemCount ?: 0) > 0) {
                    if (msg == null) ToastUtils.showNetworkError() else ToastUtils.show(msg)
                } else {
                    container.showOneChildGoneOthers(errorLayout)
                    errorLayout.setRetryClickListener(View.OnClickListener {
                        if (AppUtil.isNetworkConnected()) {
                            container.showOneChildGoneOthers(loadingLayout)
                            presenter?.loadFirstPage()
                        } else {
                            ToastUtils.showNetworkError()
                        }
                    })
                }
            }

            override fun onFirstPageLoaded(data: List<OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem>?, hasMore: Boolean) {
                // Also returns early when smartRefreshLayout resolves to null, which happens once
                // the fragment's view is gone.
                if (hasDetachedActivity || smartRefreshLayout == null) {
                    return
                }
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.setEnableLoadmore(hasMore)
                if (data.isNullOrEmpty()) {
                    container.showOneChildGoneOthers(if (hasEquity()) emptyLayout else noEquityLayout)
                } else {
                    // A new adapter is built for each first page, so a successful refresh drops
                    // earlier rows instead of merging with them.
                    val adapter = HomeworkHistoryAdapter()
                    adapter.context = activity!!
                    adapter.list.addAll(data)
                    this@OCRHomeworkCommitHistoryFragment.adapter = adapter
                    recyclerView.adapter = adapter
                    container.showOneChildGoneOthers(dataLayout)
                }
            }

            override fun onNextPageLoaded(data: List<OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem>?, hasMore: Boolean) {
                if (hasDetachedActivity) {
                    return
                }
                smartRefreshLayout.finishLoadmore()
                smartRefreshLayout.setEnableLoadmore(hasMore)
                if (data.isNullOrEmpty()) {
                    // An empty next page only shows a toast; hasMore above still decides whether
                    // pull-up stays enabled.
                    ToastUtils.show("无更多记录")
                } else {
                    // The old size marks where the new rows start: with 15 rows and 5 arriving,
                    // positions 15 to 19 are announced.
                    val startIndex = adapter!!.itemCount
                    adapter!!.list.addAll(data)
                    adapter!!.notifyItemRangeInserted(startIndex, data.size)
                }
            }
        }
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

/**
 * Holds the rows of the homework tab. context is lateinit, so it must be set before RecyclerView
 * asks for the first view, or reading it throws.
 */
private class HomeworkHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: android.content.Context
    val list = mutableListOf<OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem>()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(OCRHomeworkCommitHistoryItem(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = list[position]
        (holder.itemView as OCRHomeworkCommitHistoryItem).setData(data)
        // The listener is set on every bind, so a recycled row opens the record now at its
        // position, passing publishId and publishName on.
        holder.itemView.setOnClickListener {
            OCR_CommitHistoryHomeworkDetailActivity.start(context, data.publishId, data.publishName)
        }
    }
}
