/*
 * A SmartRefreshLayout header made of one inflated spinner. The layout moves the header with the
 * content and toggles the spinner through state changes.
 */
package com.lorvavik.phone.app.lib.common.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.lorvavik.phone.app.lib.common.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * Refresh header that shows a spinning progress while the list is pulled down and refreshing.
 */
class OkChatSimpleSmartRefreshLayoutLoading constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), RefreshHeader {

    /**
     * Nullable in case the layout lacks the id; every use goes through a safe call.
     */
    private val loadingProgress: ProgressBar? =
        LayoutInflater.from(context).inflate(R.layout.ok_chat_layout_simple_progress, this, true)
            .findViewById(R.id.loading_progress)

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    /**
     * INVISIBLE rather than GONE keeps the spinner's space, so the header height stays the same
     * across states.
     */
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The spinner shows while the header is pulled, released or refreshing, and hides once done.
        loadingProgress?.visibility = if (newState == RefreshState.None) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The result is the delay in milliseconds before the header springs back, so it retracts at
     * once whether or not the refresh succeeded.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0
}
