/*
 * The camera screen's ViewPager, which adds three things on top of normal paging. A
 * GestureDetector sees every touch in dispatchTouchEvent before the pager does, so taps are found
 * even while paging is switched off. A page-change listener records the page when a drag begins
 * and compares it with the current page once the pager is idle again. canScroll gates the pager's
 * own touch handling. Each listener is a single field, replaced by the next call to its setter.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The camera screen's pager: touch paging can be switched off with setScroll, a single tap is
 * reported as fractions of the pager's width and height (for tap-to-focus), and a drag reports
 * its start and, once the pager settles, whether it stayed on the page where the drag began.
 */
class OcrCameraViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var canScroll = true
    private var onSingleTap: ((Float, Float) -> Unit)? = null
    private var onStartScroll: ((Boolean) -> Unit)? = null
    private var onNoChangePage: ((Int, Boolean) -> Unit)? = null
    private var onChangePage: ((Int, Boolean) -> Unit)? = null
    /**
     * -1 means no drag is in progress. Any other value is the page shown when the drag began.
     */
    private var pageOnDragStart = -1

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true on down lets the detector keep following the gesture, so it can later
        // confirm a single tap.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Guards the division before layout. For example, a tap at (270, 480) on a 1080x1920
            // pager reports (0.25, 0.25).
            if (width == 0 || height == 0) return false
            onSingleTap?.invoke(e.x / width, e.y / height)
            return onSingleTap != null
        }
    })

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // Only the first DRAGGING of a gesture records the start page and reports.
                    // Later ones are ignored until IDLE clears the mark. The argument passed is
                    // always true.
                    SCROLL_STATE_DRAGGING -> if (pageOnDragStart == -1) {
                        pageOnDragStart = currentItem
                        onStartScroll?.invoke(true)
                    }
                    // A settle with no drag before it, such as one caused by setting currentItem
                    // in code, reports nothing.
                    SCROLL_STATE_IDLE -> if (pageOnDragStart != -1) {
                        val start = pageOnDragStart
                        pageOnDragStart = -1
                        if (currentItem == start) {
                            onNoChangePage?.invoke(currentItem, true)
                        } else {
                            onChangePage?.invoke(currentItem, true)
                        }
                    }
                }
            }
        })
    }

    fun setScroll(scroll: Boolean) {
        canScroll = scroll
    }

    fun onSingleTapConfirmed(listener: (xPercent: Float, yPercent: Float) -> Unit) {
        onSingleTap = listener
    }

    fun onStartScrollPage(listener: (Boolean) -> Unit) {
        onStartScroll = listener
    }

    fun onNoChangePageAfterScrolled(listener: (position: Int, end: Boolean) -> Unit) {
        onNoChangePage = listener
    }

    fun onChangePageAfterScrolled(listener: (position: Int, end: Boolean) -> Unit) {
        onChangePage = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        tapDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        canScroll && super.onInterceptTouchEvent(ev)

    /**
     * With paging off, touches are still consumed, so they do not fall through to views behind the
     * pager.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        if (canScroll) super.onTouchEvent(ev) else true
}
