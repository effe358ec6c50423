/*
 * A ViewPager whose swiping can be turned off at runtime: while pageAble is false it neither
 * intercepts nor handles touches, so child views still receive them.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ControlViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var pageAble = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!pageAble) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!pageAble) {
            return false
        }
        return super.onTouchEvent(ev)
    }
}
