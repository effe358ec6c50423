/*
 * Hosts a subject icon row and a RecyclerView and acts as a nested-scrolling parent that can slide
 * its content up by the collapse distance from getTopScrollInHeight. While show_top_icons is true,
 * the list's drag deltas go to this view until it is collapsed, and scrollTo clamps the offset and
 * fades the icons. When a scroll stops, a posted animation snaps the view fully open or fully
 * collapsed while touches are blocked. While the flag is false, nested scrolling is refused and
 * each scrollTo pins the view collapsed with the icons invisible.
 */
package com.lorvavik.jx.module.parent.fragment.observatory.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent2
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.skin.SkinContext

class PKnowledgeSearchContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    NestedScrollingParent2 {

    companion object {
        // 隐藏顶部 subject Icon [学科]的板块
        val show_top_icons = false

        /**
         * The collapse distance is 0 when the subject container is missing or empty, otherwise
         * 52dp in pixels.
         */
        fun getTopScrollInHeight(view: PKnowledgeSearchContainer): Int {
            return if (view.subjectContainer == null || view.subjectContainer?.childCount == 0) 0 else SkinContext.dp2px(52)
        }
    }

    private var tagContainer: LinearLayout? = null
    private var subjectContainer: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the icon views of the subject children, gathered once by getAllIcons.
     */
    private val allIcons = ArrayList<View>()
    /**
     * This is false during a snap animation, so dispatchTouchEvent swallows input.
     */
    private var canTouch = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        tagContainer = findViewById(R.id.tagContainer)
        subjectContainer = findViewById(R.id.subjectContainer)
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true marks the event handled without passing it to children, so a drag cannot
        // fight the running animation.
        if (!canTouch) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        if (!show_top_icons) return false
        return axes and SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {

    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {

    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (!show_top_icons) return
        // Nothing is consumed until the views are inflated and the list is shown.
        if (tagContainer == null || subjectContainer == null || recyclerView == null || recyclerView!!.visibility != View.VISIBLE) {
            return
        }

        // While not fully collapsed, this view takes the whole dy in either direction, so the list
        // stays still. For example, at scrollY 10 with dy 30, scrollTo clamps the result to the
        // collapse distance.
        if (scrollY < getTopScrollInHeight(this)) {
            consumed[1] = dy
            scrollBy(0, dy)
        } else if (dy < 0 && !ViewCompat.canScrollVertically(recyclerView, -1)) {
            consumed[1] = dy
            scrollBy(0, dy)
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        if (!show_top_icons) return
        // This skips starting a new snap while one is already animating.
        if (!canTouch) return
        post(Runnable {
            // Below half the collapse distance the view snaps open to 0, otherwise it snaps to
            // fully collapsed. With a 100-pixel distance, scrollY 40 animates to 0 and scrollY 60
            // animates to 100.
            if (scrollY < getTopScrollInHeight(this) / 2) {
                if (scrollY > 0) {
                    // The animator sets scrollY through View.setScrollY, which calls scrollTo, so
                    // clamping and icon fading apply on each frame.
                    ObjectAnimator.ofInt(this, "scrollY", scrollY, 0).setDuration(200).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                canTouch = false
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                canTouch = true
                            }
                        })
                        start()
                    }
                }
            } else if (scrollY < getTopScrollInHeight(this)) {
                ObjectAnimator.ofInt(this, "scrollY", scrollY, getTopScrollInHeight(this))
                    .setDuration(200).apply {
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                canTouch = false
                            }

                            override fun onAnimationEnd(animation: Animator?) {
                                canTouch = true
                            }
                        })
                        start()
                    }
            }
        })
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (!show_top_icons) return false
        // Returning true claims the fling while the header is partly open, so the list does not
        // fling.
        return scrollY < getTopScrollInHeight(this)
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (!show_top_icons) return false
        return scrollY < getTopScrollInHeight(this)
    }

    private fun getAllIcons(): ArrayList<View> {

        // The cache is left empty while there are no subjects, so a later call can still fill it.
        if (subjectContainer == null || subjectContainer?.childCount == 0)
            return allIcons

        // The cache is filled only on first use, so children added afterwards are not picked up.
        if (allIcons.isEmpty()) {
            for (i in 0 until subjectContainer!!.childCount) {
                val icon = subjectContainer!!.getChildAt(i).findViewById<View>(R.id.icon)
                allIcons.add(icon)
            }
        }

        return allIcons
    }

    fun notifyDataFilled() {
        // Since the flag is off, this scrollTo lands at the collapse distance rather than 0, and
        // nested scrolling is disabled for this view.
        if (!show_top_icons) {
            this.scrollTo(0, 0)
            ViewCompat.setNestedScrollingEnabled(this, false)
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        if (!show_top_icons) {
            // The requested y is ignored, which keeps the subject row scrolled out of view.
            super.scrollTo(x, getTopScrollInHeight(this))
            getAllIcons().forEach {
                it.alpha = 0.0f
            }
            return
        }
        var newY = y
        // This clamps y to the range from 0 to the collapse distance.
        if (y < 0) {
            newY = 0
        } else if (y > getTopScrollInHeight(this)) {
            newY = getTopScrollInHeight(this)
        }
        super.scrollTo(x, newY)
        val topScrollInHeight = getTopScrollInHeight(this)
        // This is skipped when there is no subject row, which also avoids dividing by zero.
        if (topScrollInHeight > 0) {
            // Alpha falls linearly from 1 when open to 0 when collapsed, so scrollY 25 of 100
            // gives 0.75.
            val alpha = (1.0f - scrollY.toFloat() / topScrollInHeight)
            getAllIcons().forEach {
                it.alpha = alpha
            }
        }
    }
}
