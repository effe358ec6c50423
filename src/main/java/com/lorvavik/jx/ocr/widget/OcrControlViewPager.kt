/*
 * A ViewPager whose paging can be switched off: while pageAble is false, it neither intercepts nor
 * handles touches, so swiping cannot change the page.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class OcrControlViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    var pageAble = true

    override fun onInterceptTouchEvent(ev: MotionEvent?) = if (pageAble) super.onInterceptTouchEvent(ev) else false

    override fun onTouchEvent(ev: MotionEvent?) = if (pageAble) super.onTouchEvent(ev) else false
}
