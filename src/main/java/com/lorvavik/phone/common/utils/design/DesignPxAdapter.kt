/*
 * Rescales views laid out in design pixels to the current screen by multiplying layout sizes,
 * margins, padding, minimum sizes, translations, elevation and text size by the factors held in
 * DesignPxScaleCore. adaptViewsRecursive walks a view tree and hands each view to adaptView.
 * adaptView tags the view first, so a repeat pass skips it, then picks a branch by the type of the
 * layout params. DesignPxScaleCore.init must run beforehand, because its factors start at 1 and
 * would leave every value unchanged.
 */
package com.lorvavik.phone.common.utils.design

import android.app.Activity
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lorvavik.phone.common.utils.R

object DesignPxAdapter : IDesignAdapter {

    /**
     * Returning true for the root group only keeps that group's own params unscaled, and its
     * children are still visited. Returning true for a child skips that child and its whole
     * subtree. Child groups are tested again when the recursion starts, so the callback runs twice
     * for each of them.
     */
    override fun adaptViewsRecursive(viewGroup: ViewGroup, onInterceptAdapt:(View)->Boolean) {
        val count = viewGroup.childCount
        if (!onInterceptAdapt(viewGroup)) {
            adaptView(viewGroup)
        }
        for (i in 0 until count) {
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
     * Views must already carry layout params, since a null value falls to the else branch and
     * reaches the non-null parameter of adaptCommonParams.
     */
    override fun adaptView(view: View) {
        if (isocr_screen_adapted(view)) {
            return
        }
        // The tag is set before scaling, so a later call leaves the view alone instead of
        // multiplying its values a second time. That later call can be a rerun after
        // DesignPxScaleCore.onConfigChange.
        setocr_screen_adapted(view, true)

        when (view.layoutParams) {
            is RelativeLayout.LayoutParams -> {
                adaptForParentRelativeLayout(view)
            }
            is LinearLayout.LayoutParams -> {
                adaptForParentLinerLayout(view)
            }
            is FrameLayout.LayoutParams -> {
                adaptForParentFrameLayout(view)
            }
            is RecyclerView.LayoutParams -> {
                adaptForParentRecyclerView(view)
            }
            is ConstraintLayout.LayoutParams -> {
                adaptForParentConstraintLayout(view)
            }
            else -> {
                adaptCommonParams(view, view.layoutParams)
            }
        }
        if (view is TextView) {
            adaptTextSize(view)
        }
    }

    /**
     * Zero returns at once without consulting DesignPxScaleCore, and every other value, negatives
     * included, goes through its rounding.
     */
    override fun scaleWidth(size: Int): Int {
        if (size == 0) return 0
        return DesignPxScaleCore.getScaleWidth(size)
    }

    override fun scaleWidthFloat(size: Float): Float {
        if (size == 0f) return 0f
        return DesignPxScaleCore.getScaleWidthFloat(size)
    }

    override fun scaleHeight(size: Int): Int {
        if (size == 0) return 0
        return DesignPxScaleCore.getScaleHeight(size)
    }

    override fun scaleHeightFloat(size: Float): Float {
        if (size == 0f) return 0f
        return DesignPxScaleCore.getScaleHeightFloat(size)
    }

    private fun adaptForParentLinerLayout(view: View) {
        val params = view.layoutParams
        adaptCommonParams(view, params)
        if (params is LinearLayout.LayoutParams) {
        }
    }

    private fun adaptForParentRelativeLayout(view: View) {
        val params = view.layoutParams

        adaptCommonParams(view, params)
        if (params is RelativeLayout.LayoutParams) {
        }
    }

    private fun adaptForParentFrameLayout(view: View) {
        val params = view.layoutParams

        adaptCommonParams(view, params)
        if (params is FrameLayout.LayoutParams) {

        }
    }

    private fun adaptForParentRecyclerView(view: View) {
        val params = view.layoutParams
        adaptCommonParams(view, params)
        if (params is RecyclerView.LayoutParams) {
        }
    }

    /**
     * Besides the common values, this scales the circle radius, gone margins and match-constraint
     * bounds, all with the horizontal factor, and leaves bias values as they are.
     */
    private fun adaptForParentConstraintLayout(view: View) {
        val params = view.layoutParams
        adaptCommonParams(view, params)
        if (params is ConstraintLayout.LayoutParams) {
            params.circleRadius = scaleWidth(params.circleRadius)
            params.goneLeftMargin = scaleWidth(params.goneLeftMargin)
            params.goneTopMargin = scaleWidth(params.goneTopMargin)
            params.goneRightMargin = scaleWidth(params.goneRightMargin)
            params.goneBottomMargin = scaleWidth(params.goneBottomMargin)
            params.matchConstraintMinWidth = scaleWidth(params.matchConstraintMinWidth)
            params.matchConstraintMinHeight = scaleWidth(params.matchConstraintMinHeight)
            params.matchConstraintMaxWidth = scaleWidth(params.matchConstraintMaxWidth)
            params.matchConstraintMaxHeight = scaleWidth(params.matchConstraintMaxHeight)
            //此处要注意左右左对齐是否使用了百分比参数
        }
    }

    /**
     * Sets explicit design-pixel values instead of reading the current ones. MATCH_PARENT and
     * WRAP_CONTENT are kept as they are, nothing happens when the params lack margins, and the
     * adapted tag is neither checked nor set.
     */
    fun adapt(view: View, width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.width = if (width == ViewGroup.LayoutParams.WRAP_CONTENT || width == ViewGroup.LayoutParams.MATCH_PARENT) width else scaleWidth(width)
            params.height = if (height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT) height else scaleWidth(height)
            params.leftMargin = scaleWidth(leftMargin)
            params.rightMargin = scaleWidth(rightMargin)
            params.topMargin = scaleWidth(topMargin)
            params.bottomMargin = scaleWidth(bottomMargin)
        }
    }


    private fun adaptCommonParams(view: View, params: ViewGroup.LayoutParams) {
        // The guards matter because these constants are negative. With a factor of 3.0857,
        // MATCH_PARENT (-1) would become -3.0857 + 0.5 = -2.59, truncated to -2, which is
        // WRAP_CONTENT.
        if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.width = scaleWidth(params.width)
        }
        if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = scaleWidth(params.height)
        }
        if (params is ViewGroup.MarginLayoutParams) {
            val leftMargin = params.leftMargin
            val topMargin = params.topMargin
            val rightMargin = params.rightMargin
            val bottomMargin = params.bottomMargin
            params.leftMargin = scaleWidth(leftMargin)
            params.rightMargin = scaleWidth(rightMargin)
            params.topMargin = scaleWidth(topMargin)
            params.bottomMargin = scaleWidth(bottomMargin)

        }
        view.setPadding(scaleWidth(view.paddingLeft), scaleWidth(view.paddingTop), scaleWidth(view.paddingRight), scaleWidth(view.paddingBottom))
        view.minimumWidth = scaleWidth(view.minimumWidth)
        view.minimumHeight = scaleWidth(view.minimumHeight)
        // Only translationY and translationZ use the vertical factor, and every other value here,
        // heights included, uses the horizontal one.
        view.translationX = scaleWidthFloat(view.translationX)
        view.translationY = scaleHeightFloat(view.translationY)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.elevation = scaleWidthFloat(view.elevation)
            view.translationZ = scaleHeightFloat(view.translationZ)
        }
    }

    fun setocr_screen_adapted(view: View, screen_adapte: Boolean) {
        view.setTag(R.id.common_utils_screen_adapted, screen_adapte)
    }

    /**
     * Only a Boolean true tag counts, so an absent tag or a stored false means the view has not
     * been adapted.
     */
    fun isocr_screen_adapted(view: View): Boolean {
        val tag = view.getTag(R.id.common_utils_screen_adapted)
        return java.lang.Boolean.TRUE == tag
    }

    /**
     * The pixel size is truncated to Int before scaling and set back in raw pixels. For example,
     * 42.0 px with factor 3.0857 gives 42 * 3.0857 + 0.5 = 130.1, which is applied as 130 px.
     */
    private fun adaptTextSize(view: TextView) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(view.textSize.toInt()).toFloat())
    }
}
