package com.lorvavik.phone.common.bridge.ui.pullRefresh

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Combined callbacks wrapped by setOnRefreshLoadMoreListenerCompat, whichever listener spelling
 * the library uses.
 */
interface onRefreshLoadMoreListener {

    /**
     * 上拉加载回调
     *
     * @param refreshLayout RefreshLayout刷新布局
     */
    fun onLoadMore(refreshLayout: RefreshLayout)

    /**
     * 下拉刷新回调
     *
     * @param refreshLayout RefreshLayout刷新布局
     */
    fun onRefresh(refreshLayout: RefreshLayout)
}
