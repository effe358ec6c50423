/*
 * Draws a fixed-width block that slides under equal columns, following a ViewPager's scroll. setup
 * registers a page-change listener that stores the page position and scroll fraction, then
 * invalidates. onDraw centers the block in the current column and shifts it by that fraction.
 * Nothing is drawn until setup sets a nonzero column count.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class OcrViewPagerFixedIndicator : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = Rect()

    private var blockWidth = 0
    private var columnCount = 0
    private var color = 0

    private var position = 0
    private var offset = 0f

    fun setup(viewPager: ViewPager, columnCount: Int, color: Int, blockWidth: Int) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A page index past the last column throws, so the pager must not have more pages
                // than columnCount.
                if (position > columnCount - 1) {
                    throw IllegalStateException("column count error")
                }
                this@OcrViewPagerFixedIndicator.position = position
                this@OcrViewPagerFixedIndicator.offset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {

            }

        })
        this.columnCount = columnCount
        this.blockWidth = blockWidth
        this.color = color
        invalidate()
    }

    private fun computeBlockCenterX(): Int {
        val columnWidth = this.width / columnCount
        // Example: width 300 with 3 columns gives a column width of 100. Position 1 with offset
        // 0.5 yields 50 + 100 + 50 = 200.
        return ((columnWidth / 2 + position * columnWidth) + offset * columnWidth).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (columnCount == 0) return
        paint.color = color
        val blockCenterX = computeBlockCenterX()
        rect.left = blockCenterX - blockWidth / 2
        rect.top = 0
        rect.right = rect.left + blockWidth
        rect.bottom = height
        canvas.drawRect(rect, paint)
    }
}
