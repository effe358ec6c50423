/*
 * Lays out the items an Adapter supplies from left to right, wraps to a new line when the
 * remaining width runs out, and draws each item from a cached bitmap. Setting the adapter or
 * notifying a change rebuilds three parallel rect lists with one entry per item, and onMeasure
 * fills them. originBounds holds the item's own size, realBounds that size after clipping to the
 * content width, and dstRect its position in the view. onDraw asks the adapter to paint bitmaps
 * only while drawDirty is set, then reuses them until the next measure or change. A
 * GestureDetector turns taps into item indexes.
 */
package com.lorvavik.phone.common.widgets.flow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.max

class FlowView : View {

    var adapter: Adapter? = null
        set(value) {
            value?.let {
                // One observer is kept per adapter. Registering it here makes notifyDataSetChanged
                // rebuild the rect lists and force a new measure and redraw.
                it.onChanged {
                    drawDirty = true
                    clearMeasureCache()
                    genMeasureCache()
                    requestLayout()
                    invalidate()
                }
            }
            field = value
            // An adapter may come with items already, so their rects are made and laid out now.
            clearMeasureCache()
            genMeasureCache()
            requestLayout()
            invalidate()
        }

    /**
     * These lists are indexed by item position and sized to adapter.itemCount as of the last
     * rebuild. onMeasure, onDraw and the gesture listener index them directly.
     */
    private var originBounds = ArrayList<Rect>()
    private var realBounds = ArrayList<Rect>()
    private var dstRect = ArrayList<Rect>()

    /**
     * Setting it to true drops every cached bitmap, so onDraw repaints all items; onDraw sets it
     * back to false once every item is painted.
     */
    private var drawDirty = true
        set(value) {
            field = value
            if (value) {
                bitmaps.clear()
            }
        }

    private val bitmaps = ArrayList<Bitmap>()

    inner class InnerGestureDetector :
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Holds the item rect that the press started in, so a tap only counts when it ends on
            // the same item.
            private var currentDownRect: Rect? = null
            private val tempRectF = RectF()

            override fun onDown(e: MotionEvent): Boolean {
                this@FlowView.dstRect.forEach {
                    tempRectF.set(it)
                    if (tempRectF.contains(e.x, e.y)) {
                        currentDownRect = it
                        // Returning true makes onTouchEvent claim the gesture, so the later up
                        // event reaches the detector. A press outside every item falls back to
                        // View's own handling.
                        return true
                    }
                }
                return super.onDown(e)
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val size = this@FlowView.dstRect.size
                for (i in 0 until size) {
                    val rect = this@FlowView.dstRect[i]
                    tempRectF.set(rect)
                    // The first index whose rect contains the up point and equals the down rect is
                    // passed to onItemClick.
                    if (tempRectF.contains(e.x, e.y) && currentDownRect == rect) {
                        currentDownRect = null
                        this@FlowView.adapter?.onItemClick(i)
                        return true
                    }
                }
                return super.onSingleTapUp(e)
            }
        })

    private var gestureDetector: GestureDetector = InnerGestureDetector()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Adds one empty Rect per item to each list. Both callers clear the lists first, so they never
     * grow past itemCount. Without an adapter it does nothing.
     */
    private fun genMeasureCache() {
        val adapter = adapter ?: return
        val size = adapter.itemCount
        for (i in 0 until size) {
            originBounds.add(Rect())
            realBounds.add(Rect())
            dstRect.add(Rect())
        }
    }

    private fun clearMeasureCache() {
        originBounds.clear()
        realBounds.clear()
        dstRect.clear()
    }

    /**
     * Ignored, so taps are reported only through Adapter.onItemClick.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        //no op
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Any remeasure drops the cached bitmaps, because item rects may change.
        drawDirty = true

        // Wrapping needs a known width. The height spec is never read, and the measured height is
        // whatever the lines need.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw IllegalStateException("please use exactly size or MATCH_PARENT.")
        }

        val adapter = adapter
        if (adapter != null) {
            //有适配器

            val itemCount = adapter.itemCount

            //width
            val measureWidth = MeasureSpec.getSize(widthMeasureSpec)

            val paddingLeft = getPaddingLeft()
            val paddingRight = getPaddingRight()
            var paddingTop = getPaddingTop()
            val paddingBottom = getPaddingBottom()
            val horizontalSpace = adapter.horizontalSpace
            val verticalSpace = adapter.verticalSpace

            //最大的宽度  用来控制是否需要换行
            val maxDrawWidth = measureWidth - paddingLeft - paddingRight
            var x = paddingLeft
            var y = paddingTop
            var isFirstLine = true
            // Starting at 0 sends the first item into the wrap branch, which opens the first line
            // without adding verticalSpace.
            var lineLeftWidth = 0
            var lineMaxHeight = 0
            for (i in 0 until itemCount) {
                val size = adapter.onBindItemSize(i)
                val width = size.first
                val height = size.second

                val originRect = originBounds[i]
                val realRect = realBounds[i]
                val dstRect = dstRect[i]
                originRect.set(0, 0, width, height)

                // With maxDrawWidth 300 and horizontalSpace 10, widths 100, 150 and 80 are handled
                // as follows. Item 0 goes at x offset 0 and leaves 190. Item 1 goes at 110 and
                // leaves 30. Item 2 does not fit, so it wraps to x offset 0 below the first line.
                // The loop runs at most twice per item: once to wrap and once to place.
                do {
                    // This is true while the current line is still empty, as right after a wrap.
                    val startAtHeadItem = lineLeftWidth == maxDrawWidth
                    // An exact fit is placed too. Subtracting horizontalSpace can then make
                    // lineLeftWidth negative, which just makes the next item wrap.
                    if (lineLeftWidth >= width) {
                        //本行足够
                        realRect.set(originRect)

                        dstRect.set(originRect)
                        dstRect.offset(x, y)
                        //计算之后剩余的宽度
                        lineLeftWidth = lineLeftWidth - width - horizontalSpace

                        //本行的高度取最大值的高度
                        lineMaxHeight = max(lineMaxHeight, height)
                        //偏移x轴
                        x += width + horizontalSpace
                        //下一个view
                        break
                    } else {
                        // An item wider than the content width on an empty line is clipped:
                        // realRect keeps its height but its right edge becomes maxDrawWidth.
                        // Setting lineLeftWidth to 0 then makes the next item wrap.
                        if (startAtHeadItem) {
                            //开头就不对  只取一行view
                            realRect.set(originRect)
                            realRect.right = maxDrawWidth

                            dstRect.set(realRect)
                            //需要计算偏移位置
                            dstRect.offset(x, y)

                            //本行的高度取最大值的高度
                            lineMaxHeight = max(lineMaxHeight, height)
                            lineLeftWidth = 0
                            //下一个view
                            break
                        }

                        // verticalSpace is added only between lines, and paddingTop then becomes
                        // the top of the new line.
                        if (isFirstLine) {
                            isFirstLine = false
                        } else {
                            paddingTop += verticalSpace
                        }
                        paddingTop += lineMaxHeight

                        //先要换行
                        lineMaxHeight = height
                        y = paddingTop
                        lineLeftWidth = maxDrawWidth
                        x = paddingLeft
                    }
                } while (true)
            }

            // paddingTop ends as the top of the last line, so adding that line's tallest item and
            // the bottom padding gives the height. With no items this is only the vertical
            // padding.
            super.setMeasuredDimension(
                measureWidth,
                paddingTop + lineMaxHeight + paddingBottom
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val adapter = adapter
        if (adapter != null) {
            val itemCount = adapter.itemCount

            for (i in 0 until itemCount) {
                val realRect = realBounds[i]
                val originRect = originBounds[i]
                val dstRect = dstRect[i]

                val bitmap: Bitmap
                // The bitmap has realRect's size. For a clipped item, where originRect differs
                // from realRect, onInterceptDrawItemBoundsFixed runs first. Only if it returns
                // false does onDrawItemBounds paint with the unclipped bounds.
                if (drawDirty) {
                    bitmap =
                        Bitmap.createBitmap(realRect.width(), realRect.height(), Bitmap.Config.ARGB_8888)
                    if (originRect != realRect) {
                        if (!adapter.onInterceptDrawItemBoundsFixed(i, originRect, realRect, bitmap)) {
                            adapter.onDrawItemBounds(i, originRect, bitmap)
                        }
                    } else {
                        adapter.onDrawItemBounds(i, originRect, bitmap)
                    }
                    // Items are painted in index order into a freshly cleared list, so this call
                    // appends and bitmaps[i] later matches item i.
                    bitmaps.add(i, bitmap)
                } else {
                    bitmap = bitmaps[i]
                }

                canvas.save()
                canvas.translate(dstRect.left.toFloat(), dstRect.top.toFloat())
                // Translating to dstRect's corner lets realRect, which sits at (0,0), serve as the
                // destination, and the bitmap's originRect area is mapped onto it.
                canvas.drawBitmap(bitmap ,originRect,realRect,null)
                canvas.restore()
            }
            drawDirty = false
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Item sizes come from onBindItemSize as (width, height) pairs. itemCount must match the cache
     * built when the adapter was set or at the last change notification.
     */
    abstract class Adapter {
        /**
         * This gap follows each item on a line and is also subtracted from the line's remaining
         * width.
         */
        open var horizontalSpace: Int = 0

        /**
         * This gap is added between lines, never above the first.
         */
        open var verticalSpace: Int = 0

        abstract val itemCount: Int

        abstract fun onBindItemSize(position: Int): Pair<Int, Int>

        abstract fun onDrawItemBounds(position: Int, bounds: Rect, bitmap: Bitmap)

        open fun onInterceptDrawItemBoundsFixed(position: Int, originBounds: Rect, realBounds: Rect, bitmap: Bitmap): Boolean {
            return false
        }

        open fun onItemClick(position: Int) {
            //do nothing
        }

        /**
         * Holds a single observer, and a later onChanged call replaces it.
         */
        private lateinit var observe: () -> Unit
        internal fun onChanged(observe: () -> Unit) {
            this.observe = observe
        }

        fun notifyDataSetChanged() {
            // Until the adapter is set on a FlowView no observer exists, so the call does nothing.
            if (::observe.isInitialized) {
                observe.invoke()
            }
        }
    }
}
