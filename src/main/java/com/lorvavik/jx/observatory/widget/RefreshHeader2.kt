/*
 * A custom pull-to-refresh header for SmartRefreshLayout that inflates a layout containing a
 * loading view, an arrow image and a text label. As the user drags, the refresh layout calls
 * onStateChanged. Each handled state decides which of the arrow and the loading view is shown,
 * turns the arrow, and picks one of the three label strings. Showing or hiding the loading view
 * also starts or stops its frame animation, because RefreshHeaderLoading overrides setVisibility.
 * The inflated layout must contain the ids loading, arrow and text, or the !! lookups throw.
 */
package com.lorvavik.jx.observatory.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lorvavik.jx.observatory.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class RefreshHeader2 @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null): FrameLayout(context,attrs),RefreshHeader{

    /**
     * Label for the pull-down and idle states. Changing any of these three labels only shows up at
     * the next state change.
     */
    var textOnPullDown : String = "下拉刷新"
    var textOnLoading : String  = "正在为您更新推荐内容"
    var textOnReadyRefresh : String = "松手刷新"


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_refresh_header_2, this,true)

    }


    /**
     * Puts the header in its pull-down look before any drag: the loading view is hidden, which
     * also stops its animation, and the pull-down label is shown.
     */
    override fun onInitialized(kernel: RefreshKernel?, height: Int, extendHeight: Int) {
        findViewById<RefreshHeaderLoading>(R.id.loading)!!.visibility = View.GONE
        findViewById<TextView>(R.id.text)!!.text = textOnPullDown
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        //不进行处理
    }

    override fun setPrimaryColors(vararg colors: Int) {
        //不进行处理
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Returns 0 and does nothing else here; the views are reset through onStateChanged when the
     * state reaches RefreshFinish.
     */
    override fun onFinish(layout: RefreshLayout?, success: Boolean): Int {
        return 0
    }

    fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onStartAnimator(layout: RefreshLayout?, headerHeight: Int, extendHeight: Int) {

    }

    fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState,
    ) {
        // Every handled branch sets all three views, so the header looks the same no matter which
        // state it came from.
        when(newState){
            RefreshState.PullDownToRefresh,RefreshState.RefreshFinish,RefreshState.None,RefreshState.PullDownCanceled->{
                findViewById<RefreshHeaderLoading>(R.id.loading)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.arrow)!!.visibility = View.VISIBLE
                // Cancelling first stops a half-finished flip from carrying on. The arrow then
                // animates back to 0 degrees, its resting direction.
                findViewById<ImageView>(R.id.arrow)!!.animate().cancel()
                findViewById<ImageView>(R.id.arrow)!!.animate().rotation(0f).start()
                findViewById<TextView>(R.id.text)!!.text = textOnPullDown
            }
            RefreshState.Refreshing->{
                findViewById<RefreshHeaderLoading>(R.id.loading)!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.arrow)!!.animate().cancel()
                // The arrow is hidden in this state, so its rotation is reset at once instead of
                // animated, and the next pull starts from 0.
                findViewById<ImageView>(R.id.arrow)!!.rotation = 0f
                findViewById<TextView>(R.id.text)!!.text = textOnLoading
            }
            RefreshState.ReleaseToRefresh->{
                findViewById<RefreshHeaderLoading>(R.id.loading)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.arrow)!!.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.arrow)!!.animate().cancel()
                // Animates the arrow half a turn to show that releasing will start a refresh.
                findViewById<ImageView>(R.id.arrow)!!.animate().rotation(-180f).start()
                findViewById<TextView>(R.id.text)!!.text = textOnReadyRefresh
            }
            else->{

            }
        }
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // With Translate, the header moves along with the content as it is pulled.
        return SpinnerStyle.Translate
    }
}
