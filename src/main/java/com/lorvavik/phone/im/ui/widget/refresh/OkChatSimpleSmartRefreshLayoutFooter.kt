package com.lorvavik.phone.im.ui.widget.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorvavik.phone.im.ui.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * Implements both RefreshHeader and RefreshFooter, so the same view can be set as either end of a
 * SmartRefreshLayout; every callback is a no-op and only the inflated layout is shown.
 */
class OkChatSimpleSmartRefreshLayoutFooter : FrameLayout, RefreshHeader, RefreshFooter {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates with attachToRoot true, so the layout's root becomes a child of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ok_chat_layout_refresh_footer, this, true)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the footer along with the content instead of stretching or fixing it in
        // place.
        return SpinnerStyle.Translate
    }

    @SuppressLint("RestrictedApi")
    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun getView(): View {
        return this
    }

    @SuppressLint("RestrictedApi")
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Always reports the no-more-data state as handled, while nothing in the view changes.
        return true
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    /**
     * These four methods override nothing and are never called through the refresh interfaces.
     */
    fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    fun onPullingUp(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    fun onPullReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Zero asks the layout to close the footer at once, with no delay for a finish animation.
        return 0
    }

    @SuppressLint("RestrictedApi")
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    @SuppressLint("RestrictedApi")
    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

    }

    @SuppressLint("RestrictedApi")
    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

}
