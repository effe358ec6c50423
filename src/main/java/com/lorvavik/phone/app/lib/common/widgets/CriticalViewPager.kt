/*
 * Extends a ViewPager so that dragging past the first or last page by more than a threshold fires
 * a side callback. dispatchTouchEvent records the down x for each gesture, and onTouchEvent
 * compares move positions against it and criticalValue. onInterceptTouchEvent takes over mostly
 * horizontal drags longer than 50 pixels from child views.
 */
package com.lorvavik.phone.app.lib.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class CriticalViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var startX: Int = 0

    //滑动临界值
    private var criticalValue: Int = 200
    /**
     * Set once a side callback fires and cleared on ACTION_UP, so one drag fires at most one
     * callback.
     */
    private var isUpdating: Boolean = false
    private var interceptDownX = 0f
    private var interceptDownY = 0f

    //滑到首页或末页外侧时的回调接口
    private var listener: onSideListener? = null

    fun setCriticalValue(criticalValue: Int) {
        this.criticalValue = criticalValue
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                // With the default 200, a drag on the last page from x 500 to x 290 gives 210, so
                // onRightSide fires; an adapter must be set.
                if (startX - ev.x > criticalValue && currentItem == adapter!!.count - 1 && !isUpdating) {
                    // With no listener the flag stays unset and the move is handled normally.
                    listener?.let {
                        listener?.onRightSide()
                        isUpdating = true
                        return super.onTouchEvent(ev)
                    }
                }
                if (ev.x - startX > criticalValue && currentItem == 0 && !isUpdating) {
                    listener?.let {
                        listener?.onLeftSide()
                        isUpdating = true
                        return super.onTouchEvent(ev)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                isUpdating = false
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                interceptDownX = ev.x
                interceptDownY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveDX = abs(ev.x - interceptDownX)
                val moveDY = abs(ev.y - interceptDownY)

                // Mostly vertical drags never meet this test, so children keep them.
                if (moveDX > moveDY) {
                    if (abs(ev.x - interceptDownX) > 50) {
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun setOnSideListener(listener: onSideListener) {
        this.listener = listener
    }

    interface onSideListener {
        fun onLeftSide()
        fun onRightSide()
    }
}
