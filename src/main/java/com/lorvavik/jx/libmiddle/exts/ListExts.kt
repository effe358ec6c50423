/*
 * Kotlin helpers for lists: an empty view for a BaseQuickAdapter, a no-more footer driven from a
 * SmartRefreshLayout by finding its first RecyclerView, and a class-name log tag.
 */
package com.lorvavik.jx.libmiddle.exts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** The list shows this layout while it has no items. */
fun BaseQuickAdapter<*, *>.showEmptyView(context: Context?, layoutId: Int) {
    // Without a context nothing is inflated and the empty view stays as it was.
    context ?: return
    setEmptyView(LayoutInflater.from(context).inflate(layoutId, null))
}

/**
 * With noMore the layout stops loading more and its list ends with the no-more row (noMoreLayoutId); without,
 * loading more works again and the row goes.
 */
fun SmartRefreshLayout.setNoMore(noMore: Boolean, noMoreLayoutId: Int) {
    setNoMoreData(noMore)
    val list = findList(this) ?: return
    val adapter = list.adapter as? BaseQuickAdapter<*, *> ?: return
    // Every footer is removed, not only an earlier no-more row, so repeated calls never stack
    // rows.
    adapter.removeAllFooterView()
    if (noMore) {
        adapter.addFooterView(LayoutInflater.from(context).inflate(noMoreLayoutId, list, false))
    }
}

private fun findList(view: View): RecyclerView? {
    // Depth-first over the children, returning the first RecyclerView found; the layout itself
    // counts too.
    if (view is RecyclerView) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            findList(view.getChildAt(i))?.let { return it }
        }
    }
    return null
}

/** A log tag: the simple name of the caller's class. */
fun Any.TAG(): String = javaClass.simpleName
