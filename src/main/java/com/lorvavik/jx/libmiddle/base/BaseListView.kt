/*
 * Default behaviour for a paged list screen that connects a SmartRefreshLayout and a RecyclerView
 * to a list presenter. The host calls initView to set the layout manager, header, footer,
 * load-more switch and adapter, then initEvent so that pull-to-refresh asks for the first page and
 * pull-up asks for the next one. The presenter answers through the four IView callbacks, which
 * stop the spinner, replace or append adapter data, and switch the no-more and empty layouts.
 * onDestroyView removes both listeners again.
 */
package com.lorvavik.jx.libmiddle.base

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorvavik.jx.libmiddle.exts.setNoMore
import com.lorvavik.jx.libmiddle.exts.showEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader

interface BaseListView<T> : IListContract.IView<T> {
    val smartRefreshLayout: SmartRefreshLayout?
    val recyclerView: RecyclerView?
    val listPresenter: IListContract.IPresenter?
    val adapter: BaseQuickAdapter<T, *>?
    val refreshHeader: RefreshHeader?
    val refreshFooter: RefreshFooter?
    val emptyLayoutId: Int?
    val noMoreLayoutId: Int?
    val isEnableLoadMore: Boolean?

    fun autoRefresh() {
        // autoRefresh returning false means no refresh was started, so the first page is fetched
        // directly. A null layout gives null, not false, and then nothing is fetched.
        if (smartRefreshLayout?.autoRefresh() == false) {
            listPresenter?.getFirstPageList()
        }
    }

    @CallSuper
    fun initView() {
        // Header, footer and load-more setup happen inside this block, so none of it runs when
        // recyclerView is null.
        this.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            refreshHeader?.let {
                smartRefreshLayout?.setRefreshHeader(it)
            }
            refreshFooter?.let {
                smartRefreshLayout?.setRefreshFooter(it)
            }
            this@BaseListView.smartRefreshLayout?.apply {
                // A null isEnableLoadMore counts as enabled; only an explicit false turns
                // load-more off.
                setEnableLoadmore(isEnableLoadMore == null || isEnableLoadMore == true)
            }
            // The plain name here is RecyclerView.adapter, so the interface's adapter needs the
            // labelled this.
            this.adapter = this@BaseListView.adapter
        }
    }

    @CallSuper
    fun initEvent() {
        smartRefreshLayout?.setOnRefreshListener {
            listPresenter?.getFirstPageList()
        }
        smartRefreshLayout?.setOnLoadmoreListener {
            listPresenter?.loadMoreList()
        }
    }

    @CallSuper
    fun onDestroyView() {
        smartRefreshLayout?.setOnRefreshListener(null)
        smartRefreshLayout?.setOnLoadmoreListener(null)
    }

    override fun listFirstPageError(vararg ext: Any) {
        smartRefreshLayout?.finishRefresh(0)
    }

    override fun listFirstPageSuccess(datas: List<T>?, noMore: Boolean, vararg ext: Any) {
        smartRefreshLayout?.finishRefresh(0)
        adapter?.setNewData(datas?.toMutableList())
        val layoutParams = recyclerView?.layoutParams
        // Example: a list declared with height wrap_content always gets false here, whatever
        // noMore the presenter sent.
        if (layoutParams != null && recyclerView?.layoutParams?.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //如果列表布局高度为wrap_content，则不需要滑动至底部查看更多功能，因此让noMore为false
            showNoMoreLayout(false)
        } else {
            showNoMoreLayout(noMore)
        }
        // This runs after setNewData, so the empty view is attached to the adapter that already
        // holds the new page.
        showEmptyLayout()
    }

    override fun listMoreError(vararg ext: Any) {
        smartRefreshLayout?.finishLoadmore()
    }

    override fun listMoreSuccess(datas: List<T>?, noMore: Boolean, vararg ext: Any) {
        smartRefreshLayout?.finishLoadmore()
        showNoMoreLayout(noMore)
        // A null page still ends the load and updates no-more, but adds nothing.
        datas?.let {
            adapter?.addData(datas)
        }
    }

    fun showEmptyLayout() {
        emptyLayoutId?.let {
            adapter?.showEmptyView(getContext(), it)
        }
    }

    fun showNoMoreLayout(noMore: Boolean) {
        // Here a null isEnableLoadMore skips the no-more layout, while false still reaches
        // setNoMore.
        if (isEnableLoadMore == null || noMoreLayoutId == null) return
        smartRefreshLayout?.setNoMore(noMore, noMoreLayoutId!!)
    }

    companion object {
        const val EXT_KEY_UPDATE_ITEM = 601
        const val EXT_KEY_DELETE_ITEM = 602
    }
}
