/*
 * A ViewPager whose swiping can be switched off. While isScroll is false it neither intercepts nor
 * handles touch events, so pages change only through code.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class OcrViewPager : ViewPager {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Starts false, so swiping stays off until a caller enables it.
     */
    var isScroll = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) super.onInterceptTouchEvent(ev)
        else false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isScroll) super.onTouchEvent(ev)
        else false
    }
}
