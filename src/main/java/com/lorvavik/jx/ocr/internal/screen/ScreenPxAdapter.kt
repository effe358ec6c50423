/*
 * Rescales a view tree in place from design-draft pixels to device pixels using the factors in
 * PxScaleCore. adaptViewsRecursive walks the hierarchy depth first, asks the interceptor about
 * each view and hands accepted views to adaptView. adaptView tags the view, scales its layout
 * params, padding, minimum size, translation and elevation, adds the ConstraintLayout fields, and
 * then scales text size. The tag under R.id.ocr_screen_adapted is the shared state that keeps a
 * view from being scaled twice. Only translationY and translationZ use the vertical factor; all
 * other sizes, heights included, use the horizontal one.
 */
package com.lorvavik.jx.ocr.internal.screen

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
import com.lorvavik.jx.ocr.R

object ScreenPxAdapter : IScreenAdapter {

    override fun adaptViewsRecursive(viewGroup: ViewGroup, onInterceptAdapt: (View) -> Boolean) {
        val viewCount = viewGroup.childCount
        // The group is tested and adapted before its children. When this method is reached through
        // recursion, the interceptor is therefore asked about the same group twice.
        if (!onInterceptAdapt(viewGroup)) {
            adaptView(viewGroup)
        }
        for (i in 0 until viewCount) {
            val childView = viewGroup.getChildAt(i)
            // An intercepted child is skipped together with its whole subtree, because the
            // recursion below is never entered for it.
            if (onInterceptAdapt(childView)) continue
            if (childView is ViewGroup) {
                // Child groups are adapted inside the recursive call, which is why the adaptView
                // below is skipped for them.
                adaptViewsRecursive(childView, onInterceptAdapt)
                continue
            }
            adaptView(childView)
        }
    }

    override fun adaptView(view: View) {
        // The tag is set before any scaling, so a second call from a repeated pass returns here
        // and cannot scale values twice.
        if (isocr_screen_adapted(view)) return
        setocr_screen_adapted(view, true)
        // The branch is chosen by the type of the layout params, which come from the parent's
        // layout, and the first matching type wins. A view without layout params falls to the else
        // branch, whose non-null parameter then throws.
        val lp = view.layoutParams
        if (lp is RelativeLayout.LayoutParams) {
            adaptForParentRelativeLayout(view)

        } else if (lp is LinearLayout.LayoutParams) {
            adaptForParentLinerLayout(view)

        } else if (lp is FrameLayout.LayoutParams) {
            adaptForParentFrameLayout(view)

        } else if (lp is RecyclerView.LayoutParams) {
            adaptForParentRecyclerView(view)

        } else if (lp is ConstraintLayout.LayoutParams) {
            adaptForParentConstraintLayout(view)

        } else {
            adaptCommonParams(view, view.layoutParams)
        }

        //对字体进行缩放
        if (view is TextView) {
            adaptTextSize(view)
        }
    }

    override fun scaleWidth(size: Int): Int {
        return if (size == 0) 0 else PxScaleCore.getScaleWidth(size)
    }

    override fun scaleWidthFloat(size: Float): Float {
        return if (size == 0F) 0F else PxScaleCore.getScaleWidthFloat(size)
    }

    override fun scaleHeight(size: Int): Int {
        return if (size == 0) 0 else PxScaleCore.getScaleHeight(size)
    }

    override fun scaleHeightFloat(size: Float): Float {
        return if (size == 0F) 0F else PxScaleCore.getScaleHeightFloat(size)
    }

    private fun adaptForParentLinerLayout(view: View) {
        val layoutParam = view.layoutParams
        adaptCommonParams(view, layoutParam)
        if (layoutParam is LinearLayout.LayoutParams) {
        }
    }


    private fun adaptForParentRelativeLayout(view: View) {
        val layoutParam = view.layoutParams
        adaptCommonParams(view, layoutParam)
        if (layoutParam is RelativeLayout.LayoutParams) {
        }
    }

    private fun adaptForParentFrameLayout(view: View) {
        val layoutParam = view.layoutParams
        adaptCommonParams(view, layoutParam)
        if (layoutParam is FrameLayout.LayoutParams) {
        }
    }

    private fun adaptForParentRecyclerView(view: View) {
        val layoutParam = view.layoutParams
        adaptCommonParams(view, layoutParam)
        if (layoutParam is RecyclerView.LayoutParams) {
        }
    }

    private fun adaptForParentConstraintLayout(view: View) {
        val layoutParam = view.layoutParams
        adaptCommonParams(view, layoutParam)
        if (layoutParam is ConstraintLayout.LayoutParams) {
            // ConstraintLayout keeps its own pixel values for circle radius, margins used when a
            // target is gone, and match-constraint bounds. All of these are scaled by the
            // horizontal factor.
            layoutParam.circleRadius = scaleWidth(layoutParam.circleRadius)
            layoutParam.goneLeftMargin = scaleWidth(layoutParam.goneLeftMargin)
            layoutParam.goneTopMargin = scaleWidth(layoutParam.goneTopMargin)
            layoutParam.goneRightMargin = scaleWidth(layoutParam.goneRightMargin)
            layoutParam.goneBottomMargin = scaleWidth(layoutParam.goneBottomMargin)
            layoutParam.matchConstraintMinWidth = scaleWidth(layoutParam.matchConstraintMinWidth)
            layoutParam.matchConstraintMinHeight = scaleWidth(layoutParam.matchConstraintMinHeight)
            layoutParam.matchConstraintMaxWidth = scaleWidth(layoutParam.matchConstraintMaxWidth)
            layoutParam.matchConstraintMaxHeight = scaleWidth(layoutParam.matchConstraintMaxHeight)
        }
    }

    override fun getActivityContentView(activity: Activity): FrameLayout {
        return activity.window.decorView.findViewById<FrameLayout>(android.R.id.content)!!
    }

    /**
     * Writes the given design-pixel size and margins, scaled, into margin layout params and does
     * nothing for other params. It neither reads nor sets the adapted tag; because the inputs are
     * absolute, repeated calls do not compound.
     */
    fun adapt(view: View, width: Int, height: Int, leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        val layoutParam = view.layoutParams
        if (layoutParam is ViewGroup.MarginLayoutParams) {
            layoutParam.width = if (width != ViewGroup.LayoutParams.WRAP_CONTENT && width != ViewGroup.LayoutParams.MATCH_PARENT) scaleWidth(width) else width
            layoutParam.height = if (height != ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.MATCH_PARENT) scaleWidth(height) else height
            layoutParam.leftMargin = scaleWidth(leftMargin)
            layoutParam.rightMargin = scaleWidth(rightMargin)
            layoutParam.topMargin = scaleWidth(topMargin)
            layoutParam.bottomMargin = scaleWidth(bottomMargin)
        }
    }

    /**
     * 适配通用属性(宽高 边距 )
     */
    private fun adaptCommonParams(view: View, layoutParams: ViewGroup.LayoutParams) {
        /*宽高*/
        var width = layoutParams.width
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are sentinels, not sizes. Scaling -2 by 3.086
        // would give -5, which no longer equals either sentinel.
        if (width != ViewGroup.MarginLayoutParams.WRAP_CONTENT && width != ViewGroup.MarginLayoutParams.MATCH_PARENT) {
            width = scaleWidth(width)
            layoutParams.width = width
        }
        var height = layoutParams.height
        if (height != ViewGroup.MarginLayoutParams.WRAP_CONTENT && height != ViewGroup.MarginLayoutParams.MATCH_PARENT) {
            height = scaleWidth(height)
            layoutParams.height = height
        }
        /*设置Margin*/
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            var leftMargin = layoutParams.leftMargin
            var topMargin = layoutParams.topMargin
            var rightMargin = layoutParams.rightMargin
            var bottomMargin = layoutParams.bottomMargin
            leftMargin = scaleWidth(leftMargin)
            layoutParams.leftMargin = leftMargin
            rightMargin = scaleWidth(rightMargin)
            layoutParams.rightMargin = rightMargin
            topMargin = scaleWidth(topMargin)
            layoutParams.topMargin = topMargin
            bottomMargin = scaleWidth(bottomMargin)
            layoutParams.bottomMargin = bottomMargin
        }
        /*padding*/
        var pl = view.paddingLeft
        var pt = view.paddingTop
        var pr = view.paddingRight
        var pb = view.paddingBottom
        // All four paddings use the horizontal factor, so vertical padding also follows screen
        // width.
        pl = scaleWidth(pl)
        pt = scaleWidth(pt)
        pr = scaleWidth(pr)
        pb = scaleWidth(pb)
        view.setPadding(pl, pt, pr, pb)
        /*miniWidth & miniHeight*/
        view.minimumWidth = scaleWidth(view.minimumWidth)
        view.minimumHeight = scaleWidth(view.minimumHeight)
        /*translationX translationY elevation*/
        view.translationX = scaleWidthFloat(view.translationX)
        view.translationY = scaleHeightFloat(view.translationY)
        // elevation and translationZ exist only from API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.elevation = scaleWidthFloat(view.elevation)
            view.translationZ = scaleHeightFloat(view.translationZ)
        }

    }

    /**
     * 设置适配标识
     * @param view
     * @param isocr_screen_adapted
     */
    fun setocr_screen_adapted(view: View, isocr_screen_adapted: Boolean) {
        view.setTag(R.id.ocr_screen_adapted, isocr_screen_adapted)
    }

    /**
     * 获取 view 的适配标识,是否适配过了,true表示适配过后了不在进行适配
     * @param view
     * @return
     */
    fun isocr_screen_adapted(view: View): Boolean {
        val tag = view.getTag(R.id.ocr_screen_adapted)
        // A missing tag, or a tag of another type, counts as not adapted.
        return tag as? Boolean ?: false
    }

    private fun adaptTextSize(view: TextView) {
        // textSize is already in pixels. It is truncated to Int before scaling and set back in raw
        // px, so no further density conversion applies. For example, 42.7 px becomes 42, and 42 ×
        // 3.086 + 0.5 gives 130.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(view.textSize.toInt()).toFloat())
    }
}
