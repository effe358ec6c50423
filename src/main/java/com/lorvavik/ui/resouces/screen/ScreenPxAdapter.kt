/*
 * Rescales a view tree's pixel sizes in place, using factors obtained from PxScaleCore.
 * adaptViewsRecursive walks a ViewGroup depth first and lets a caller predicate skip views. It
 * hands each remaining view to adaptView, which tags the view and then scales its layout params,
 * padding, minimum size and, for a TextView, its text size. In this object every dimension goes
 * through scaleWidth, so heights follow the width factor. Values are overwritten rather than
 * recomputed from originals, so the adapted tag is what stops a later pass from scaling the same
 * view twice.
 */
package com.lorvavik.ui.resouces.screen

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.ui.resouces.R

object ScreenPxAdapter : IScreenAdapter {

    override fun getActivityContentView(activity: Activity): FrameLayout {
        return super.getActivityContentView(activity)
    }

    /**
     * The group itself is scaled first, then each child. A child for which onInterceptAdapt
     * returns true is skipped together with its whole subtree. A nested group is passed back in
     * here, so the predicate tests it a second time before it is adapted.
     */
    override fun adaptViewsRecursive(viewGroup: ViewGroup, onInterceptAdapt: (View) -> Boolean) {
        val childCount = viewGroup.childCount
        if (!onInterceptAdapt(viewGroup)) {
            adaptView(viewGroup)
        }
        for (i in 0 until childCount) {
            val childAt = viewGroup.getChildAt(i)
            if (onInterceptAdapt(childAt)) continue
            if (childAt is ViewGroup) {
                adaptViewsRecursive(childAt,onInterceptAdapt)
            } else {
                adaptView(childAt)
            }
        }
    }

    /**
     * Scales this one view, not its children. The tag is set before any scaling, so a view reached
     * again by a later walk returns at once and is not scaled twice.
     */
    override fun adaptView(view: View) {
        //避免重复适配
        if (isAdapted(view)) {
            return
        }
        setAdapted(view, true)

        val parent = view.layoutParams
        // Every branch ends in adaptCommonParams, and only ConstraintLayout params get extra
        // fields scaled. Any other params type takes the else branch, where margins are scaled
        // only if the params carry them.
        when {
            parent is RelativeLayout.LayoutParams -> adaptForParentRelativeLayout(view)
            parent is LinearLayout.LayoutParams -> adaptForParentLinerLayout(view)
            parent is FrameLayout.LayoutParams -> adaptForParentFrameLayout(view)
            parent is RecyclerView.LayoutParams -> adaptForParentRecyclerView(view)
            parent is ConstraintLayout.LayoutParams -> adaptForParentConstraintLayout(view)
            else -> adaptCommonParams(view, view.layoutParams)
        }

        // TextView subclasses such as Button and EditText also match here and get their text size
        // scaled.
        if (view is TextView) {
            adaptTextSize(view)
        }
    }

    /**
     * 基于当前设备的ui scale 数据计算出缩放后的px值
     *
     * @param size 原值(px)
     * @return 换算后的px值
     */
    override fun scaleWidth(size: Int): Int = if (size == 0) {
        //处理等于0的情况
        0
    } else {
        (PxScaleCore.getScaleWidth(size))
    }

    /**
     * Zero is returned directly without consulting PxScaleCore, so unset sizes stay zero. No code
     * in this object calls scaleHeight; it is reachable only through the interface.
     */
    override fun scaleHeight(size: Int): Int {
        return if (size == 0) {
            //处理等于0的情况
            0
        } else {
            (PxScaleCore.getScaleHeight(size))
        }
    }

    private fun adaptForParentLinerLayout(view: View) {
        val params = view.layoutParams
        //common params
        adaptCommonParams(view, params)
    }

    private fun adaptForParentRelativeLayout(view: View) {
        val params = view.layoutParams
        //common params
        adaptCommonParams(view, params)
    }

    private fun adaptForParentFrameLayout(view: View) {
        val params = view.layoutParams
        //common params
        adaptCommonParams(view, params)
    }

    private fun adaptForParentRecyclerView(view: View) {
        val params = view.layoutParams
        //common params
        adaptCommonParams(view, params)
    }

    /**
     * Besides the common fields, this scales the ConstraintLayout-specific distances. All of them,
     * including the minimum and maximum heights, use the width factor.
     */
    private fun adaptForParentConstraintLayout(view: View) {
        val params = view.layoutParams
        //common params
        adaptCommonParams(view, params)
        // adaptView sends only ConstraintLayout params here; the check lets the compiler treat
        // params as that type.
        if (params is ConstraintLayout.LayoutParams) {
            //处理
            params.circleRadius = scaleWidth(params.circleRadius)
            params.goneLeftMargin= scaleWidth(params.goneLeftMargin)
            params.goneTopMargin= scaleWidth(params.goneTopMargin)
            params.goneRightMargin= scaleWidth(params.goneRightMargin)
            params.goneBottomMargin= scaleWidth(params.goneBottomMargin)
            params.matchConstraintMinWidth= scaleWidth(params.matchConstraintMinWidth)
            params.matchConstraintMinHeight= scaleWidth(params.matchConstraintMinHeight)
            params.matchConstraintMaxWidth= scaleWidth(params.matchConstraintMaxWidth)
            params.matchConstraintMaxHeight= scaleWidth(params.matchConstraintMaxHeight)
        }
    }


    /**
     * Writes scaled values of the given design numbers instead of the view's current ones, so
     * repeated calls with the same inputs give the same result. It does nothing when the params
     * lack margins, and it neither reads nor sets the adapted tag.
     */
    fun adapt(view: View, width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            //宽高如果不为MATCH_PARENT和WARP_CONTENT，则需按照比例来行
            params.width = if (width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                width != ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                (scaleWidth(width))
            } else {
                // The negative sentinels MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through
                // unchanged, because scaling them would treat them as real sizes.
                width
            }

            // Height is scaled with the width factor here as well.
            params.height = if (height != ViewGroup.LayoutParams.WRAP_CONTENT &&
                height != ViewGroup.LayoutParams.MATCH_PARENT
            ) {
                (scaleWidth(height))
            } else {
                height
            }

            //margin 的适配计算
            params.leftMargin = scaleWidth(leftMargin)
            params.rightMargin = scaleWidth(rightMargin)
            params.topMargin = scaleWidth(topMargin)
            params.bottomMargin = scaleWidth(bottomMargin)
        }
    }

    /**
     * Mutates the given params object in place and does not call setLayoutParams. Width and height
     * are scaled unless they are MATCH_PARENT or WRAP_CONTENT, and margins are scaled only for
     * MarginLayoutParams.
     */
    private fun adaptCommonParams(view: View, params: ViewGroup.LayoutParams) {
        //处理宽高
        if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
            params.width != ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            val newWidth = scaleWidth(params.width)
            params.width = (newWidth)
        }

        if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT &&
            params.height != ViewGroup.LayoutParams.MATCH_PARENT
        ) {
            params.height = (scaleWidth(params.height))
        }

        //处理margin
        if (params is ViewGroup.MarginLayoutParams) {
            val leftMargin = params.leftMargin
            val topMargin = params.topMargin
            val rightMargin = params.rightMargin
            val bottomMargin = params.bottomMargin

            params.leftMargin = (scaleWidth(leftMargin))
            params.rightMargin = (scaleWidth(rightMargin))
            params.topMargin = (scaleWidth(topMargin))
            params.bottomMargin = (scaleWidth(bottomMargin))
        }

        // Padding is read from the view's current values, so calling this again would scale it
        // again. The tag check in adaptView prevents that.
        view.setPadding(
            scaleWidth(view.paddingLeft),
            scaleWidth(view.paddingTop),
            scaleWidth(view.paddingRight),
            scaleWidth(view.paddingBottom)
        )
        // A zero minimum stays zero because scaleWidth returns zero at once.
        view.minimumWidth = scaleWidth(view.minimumWidth)
        view.minimumHeight = scaleWidth(view.minimumHeight)
    }


    /**
     * set view has adapted
     */
    fun setAdapted(view: View, isAdapted: Boolean) {
        // The value is stored under the R.id.adapted key, so it does not overwrite the view's
        // plain tag.
        view.setTag(R.id.adapted, isAdapted)
    }

    /**
     * @return if this view has adapted
     */
    fun isAdapted(view: View): Boolean {
        //只有标记为已适配的view才不再适配
        return view.getTag(R.id.adapted) == true
    }

    /**
     * scaled text size
     *
     * @param view
     */
    private fun adaptTextSize(view: TextView) {
        // textSize is already in pixels, and toInt truncates it, so 14.7px is scaled as 14. The
        // result is applied with COMPLEX_UNIT_PX, so no further density conversion happens.
        val textSize = view.textSize
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(textSize.toInt())
            .toFloat())
    }

}
