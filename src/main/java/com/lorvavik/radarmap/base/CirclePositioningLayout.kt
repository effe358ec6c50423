/*
 * Places child views on circles around the middle of a ConstraintLayout and lets a caller draw
 * beneath them. addView(PositioningInfo) first adds a 1x1 center view if it has no parent. It then
 * creates the child through the provider, tags it with its info, and gives it a circle constraint
 * around the center view. After ConstraintLayout has laid everything out, onLayout shifts each
 * tagged child by half its measured size according to its gravity. If enabled, it then clamps the
 * child back inside the layout. onDraw runs an optional caller-supplied canvas handler after the
 * default drawing.
 */
package com.lorvavik.radarmap.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorvavik.radarmap.R

class CirclePositioningLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Which part of a child lands on its circle point. onLayout shifts the child by half its
     * measured width and/or height: for example, LT puts the child's left-top corner on the point,
     * while C leaves ConstraintLayout's centered placement alone.
     */
    enum class AnchorGravity {
        C, LT, TC, RT, RC, RB, BC, LB, LC
    }

    /**
     * Placement for one child: its distance in pixels from the center view, its circle angle in
     * degrees (ConstraintLayout measures these clockwise from the top), its gravity for the
     * post-layout shift, and a factory that builds the child given this layout.
     */
    class PositioningInfo(
        val radius: Int,
        @FloatRange(from = 0.0, to = 360.0) val angle: Float,
        val gravity: AnchorGravity,
        val viewProvider: (ViewGroup) -> View
    )

    /**
     * A 1x1 view with no drawing of its own; every circle constraint targets its id.
     */
    private val centerView: View
    /**
     * Optional extra drawing run in onDraw; while null, nothing extra is drawn.
     */
    private var performDrawHandle: ((Canvas) -> Unit)? = null

    private var autoFixChildViewWhenOutOfRange: Boolean = false

    init {
        // ViewGroups skip onDraw by default, and clearing this flag is what lets performDrawHandle
        // run.
        setWillNotDraw(false)
        centerView = View(context).apply {
            id = View.generateViewId()
            // Constraining a 1x1 view to all four parent edges puts it at the layout's middle,
            // giving every circle constraint the same center point.
            layoutParams = LayoutParams(1, 1).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            }
        }
    }

    fun addView(info: PositioningInfo) {
        // The center view is added on the first call, or again if it was removed, so it is in the
        // layout before any circle constraint refers to its id.
        if (centerView.parent == null) {
            addView(centerView)
        }

        info.viewProvider(this).apply {
            // The tag marks the child as an anchor and carries the info that onLayout reads back.
            setTag(R.id.cpl_child_info_tag, info)
            addView(this)
            (layoutParams as LayoutParams).apply {
                leftToLeft = LayoutParams.UNSET
                rightToRight = LayoutParams.UNSET
                topToTop = LayoutParams.UNSET
                bottomToBottom = LayoutParams.UNSET
                circleConstraint = centerView.id
                circleRadius = info.radius
                circleAngle = info.angle
            }
        }
    }

    /**
     * The center view has no tag, so it never counts. A tagged view that has been moved to another
     * parent does not count either.
     */
    fun isMyAnchorChild(view: View): Boolean {
        return view.getTag(R.id.cpl_child_info_tag) is PositioningInfo && view.parent == this
    }

    /**
     * Calls block for each anchor child in child order, skipping the center view and any untagged
     * child.
     */
    @Suppress("unused")
    fun travelAllAnchor(block: (child: View) -> Unit) {
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (isMyAnchorChild(child)) {
                block.invoke(child)
            }
        }
    }

    /**
     * Uses the same test as travelAllAnchor, so the center view is excluded and the result is 0
     * before any anchor is added.
     */
    @Suppress("unused")
    fun getCurrentAnchorCount(): Int {
        var count = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (isMyAnchorChild(child)) {
                count++
            }
        }
        return count
    }

    /**
     * Replaces any earlier handler and invalidates so the new drawing shows on the next frame.
     */
    fun setPerformDrawHandle(handle: (Canvas) -> Unit) {
        performDrawHandle = handle
        invalidate()
    }

    /**
     * Returns early when unchanged. The new flag only takes effect on the next layout pass, which
     * requestLayout on the first child triggers by propagating up to this layout; with no children
     * it does nothing.
     */
    fun setAutoFixChildWhenOutOfRange(autoFix: Boolean) {
        if (autoFixChildViewWhenOutOfRange == autoFix) {
            return
        }
        autoFixChildViewWhenOutOfRange = autoFix
        getChildAt(0)?.requestLayout()
    }

    /**
     * ConstraintLayout first centers each child on its circle point, and the loop then moves each
     * tagged child by its gravity offsets. Example: a 40x20 child with LT moves 20 px right and 10
     * px down, putting its left-top corner on the point.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // Untagged children, including the center view, keep ConstraintLayout's placement.
            val info = child.getTag(R.id.cpl_child_info_tag) as? PositioningInfo ?: continue
            val cl = child.left
            val cr = child.right
            val ct = child.top
            val cb = child.bottom
            val verticalDeviation = getChildVerticalDeviation(info, child)
            val horizontalDeviation = getChildHorizontalDeviation(info, child)
            child.layout(
                cl + horizontalDeviation,
                ct + verticalDeviation,
                cr + horizontalDeviation,
                cb + verticalDeviation
            )
            checkChildOutOfRange(child)
        }
    }

    // Shifts a child that sticks out of this layout back inside its bounds
    private fun checkChildOutOfRange(child: View) {
        if (!autoFixChildViewWhenOutOfRange) {
            return
        }
        var changed = false
        var cl = child.left
        var ct = child.top
        var cr = child.right
        var cb = child.bottom
        // Only a child narrower than the layout is moved. Example: width 300, a 100 px child at
        // left 250 has right 350, so it becomes 200..300.
        if (child.width < width) {
            if (cl < 0) {
                cl = 0
                cr = child.width
                changed = true
            } else if (cr > width) {
                cr = width
                cl = width - child.width
                changed = true
            }
        }
        // The same rule applies vertically, using height and the top/bottom edges.
        if (child.height < height) {
            if (ct < 0) {
                ct = 0
                cb = child.height
                changed = true
            } else if (cb > height) {
                cb = height
                ct = height - child.height
                changed = true
            }
        }
        // The child is laid out a second time only when an edge actually moved.
        if (changed) {
            child.layout(cl, ct, cr, cb)
        }
    }

    /**
     * Top-row gravities move the child down by half its measured height, bottom-row ones move it
     * up, and middle-row ones leave it in place. Integer division truncates, so a height of 21
     * gives 10 or -10.
     */
    private fun getChildVerticalDeviation(
        info: PositioningInfo,
        view: View
    ): Int {
        return when (info.gravity) {
            AnchorGravity.LT,
            AnchorGravity.TC,
            AnchorGravity.RT -> {
                view.measuredHeight / 2
            }
            AnchorGravity.LC,
            AnchorGravity.C,
            AnchorGravity.RC -> {
                0
            }
            AnchorGravity.LB,
            AnchorGravity.BC,
            AnchorGravity.RB -> {
                (-view.measuredHeight) / 2
            }
        }
    }

    /**
     * Left-column gravities move the child right by half its measured width, right-column ones
     * move it left, and center-column ones leave it in place.
     */
    private fun getChildHorizontalDeviation(
        info: PositioningInfo,
        view: View
    ): Int {
        return when (info.gravity) {
            AnchorGravity.LT,
            AnchorGravity.LB,
            AnchorGravity.LC -> {
                view.measuredWidth / 2
            }
            AnchorGravity.TC,
            AnchorGravity.C,
            AnchorGravity.BC -> 0
            AnchorGravity.RT,
            AnchorGravity.RC,
            AnchorGravity.RB -> {
                (-view.measuredWidth) / 2
            }
        }
    }

    /**
     * View drawing runs onDraw before the children are dispatched, so whatever the handler draws
     * appears beneath the anchor children.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        performDrawHandle?.invoke(canvas)
    }

}
