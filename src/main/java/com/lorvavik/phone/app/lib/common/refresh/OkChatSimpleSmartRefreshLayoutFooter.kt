/*
 * A FrameLayout that SmartRefreshLayout can use as either header or footer. It inflates a layout
 * holding a progress bar and a tips text. Its only visible behaviour is switching between those
 * two views when setNoMoreData changes the no-more-data state. All drag, animation and state
 * callbacks are left empty, so the view never reacts to pull distance or refresh progress.
 */
package com.lorvavik.phone.app.lib.common.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class OkChatSimpleSmartRefreshLayoutFooter constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RefreshHeader, RefreshFooter {

    var contentView:View?=null
    var loading_progress:ProgressBar?=null
    var tv_tips:TextView? = null

    init {
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout and
        // returns this view as the root, so the findViewById lookups below search those children.
        contentView = LayoutInflater.from(context).inflate(R.layout.ok_chat_layout_refresh_footer, this, true)
        loading_progress = contentView?.findViewById(R.id.loading_progress)
        tv_tips = contentView?.findViewById(R.id.tv_tips)
    }

    override fun getView(): View {
        // The library places and measures the view returned here, which is this FrameLayout.
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    fun onPullReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    fun onPullingUp(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The returned value is the delay in milliseconds that the layout waits before finishing,
        // so 0 asks for no extra wait.
        return 0
    }

    /**
     * Holds the last state applied to the child views. It starts as false, so a first call of
     * setNoMoreData(false) changes no visibility.
     */
    var mNoMoreData=false
    @SuppressLint("RestrictedApi")
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Visibility is touched only when the state flips. For example, calling true twice hides
        // the spinner once and leaves the second call as a no-op.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData
            if (noMoreData) {
               loading_progress?.visibility=View.GONE
                tv_tips?.visibility=View.VISIBLE
            } else {
                tv_tips?.visibility=View.GONE
                loading_progress?.visibility=View.VISIBLE
            }
        }
        // Returns true whether or not the state changed.
        return true
    }

}
