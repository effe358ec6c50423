/*
 * Draws one fixed-width block that slides under equal columns in step with a ViewPager. setup
 * registers a page listener that stores the current page and its scroll fraction and then
 * invalidates. onDraw turns these into a center x and fills a rectangle of full height. Nothing is
 * drawn until setup supplies a column count other than 0.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class ViewPagerFixedIndicator : View {
    private var position = 0
    private var offset = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = Rect()

    private var columnCount = 0
    private var blockWidth = 0
    private var color = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setup(viewPager: ViewPager, columnCount: Int, color: Int, blockWidth: Int) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // A page beyond the last column throws here, so the block is never drawn past the
                // last column.
                if (position > columnCount - 1) throw IllegalStateException("column count error")
                this@ViewPagerFixedIndicator.position = position
                this@ViewPagerFixedIndicator.offset = positionOffset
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
        // Integer division; with width 300 and 3 columns each column is 100, so page 1 at offset
        // 0.5 gives 100 + 50 + 50 = 200.
        val columnW = width / columnCount
        return (position * columnW+ columnW / 2 + offset * columnW).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (columnCount == 0) return
        paint.color = color

        val centerX = computeBlockCenterX()
        // Centers the block on that x; it spans the view's full height.
        rect.left = centerX - blockWidth / 2
        rect.top = 0
        rect.right = rect.left + blockWidth
        rect.bottom = height
        canvas.drawRect(rect, paint)
    }
}
