/*
 * Lays out items in wrapping rows, left to right, and draws each one from a bitmap that the
 * adapter paints. Setting an adapter registers a change observer and rebuilds three parallel rect
 * lists, one entry per item. onMeasure fills these lists with each item's full size, its drawn
 * size clipped to the row width, and its placed position. onDraw renders the bitmaps after each
 * measure or change and reuses them after that. The width must be EXACTLY, otherwise onMeasure
 * throws.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class OcrFlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * originBounds holds each item's full size at 0,0, realBounds the part actually drawn
     * (narrower when clipped), and dstRect that part moved to its place in the view.
     */
    private var originBounds = ArrayList<Rect>()
    private var realBounds = ArrayList<Rect>()
    private var dstRect = ArrayList<Rect>()

    /**
     * True means the cached bitmaps are stale. Setting it to true empties bitmaps, so onDraw
     * rebuilds them in index order.
     */
    internal var drawDirty = true
        private set(value) {
            field = value
            if (value) {
                bitmaps.clear()
            }
        }

    private val bitmaps = ArrayList<Bitmap>()

    var adapter: Adapter? = null
        set(viewAdapter) {
            field = viewAdapter
            // onChanged keeps only one observer, so a change is reported only to the last view
            // this adapter was set on.
            viewAdapter?.onChanged {
                drawDirty = true
                clearMeasureCache()
                genMeasureCache()
                requestLayout()
                invalidate()
            }
            // An adapter may come with items already, so their rects are made and laid out now.
            clearMeasureCache()
            genMeasureCache()
            requestLayout()
            invalidate()
        }

    /**
     * Appends one rect of each kind per item, so the lists must be cleared first to stay at
     * getItemCount entries.
     */
    private fun genMeasureCache() {
        adapter?.let {
            for (i in 0 until it.getItemCount()) {
                originBounds.add(Rect())
                realBounds.add(Rect())
                dstRect.add(Rect())
            }
        }
    }

    private fun clearMeasureCache() {
        originBounds.clear()
        realBounds.clear()
        dstRect.clear()
    }

    @SuppressLint("SwitchIntDef")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        drawDirty = true
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                val viewAdapter = adapter
                if (viewAdapter != null) {
                    val count = viewAdapter.getItemCount()
                    val width = MeasureSpec.getSize(widthMeasureSpec)
                    // Starts empty so the first item opens the first row
                    var widthSpace = 0
                    var x = paddingLeft
                    var y = paddingTop
                    var maxHeight = 0
                    // hs is the gap after each item in a row. vs is the gap between rows, added
                    // only from the second wrap onward.
                    val hs =  viewAdapter.horizontalSpace
                    val vs = viewAdapter.verticalSpace
                    var indentFlag = true
                    for (i in 0 until count) {
                        val (w, h) = viewAdapter.onBindItemSize(i)
                        // These lists are filled when the adapter is set and on each change, so
                        // they hold one rect per item.
                        val origin = originBounds[i]
                        val real = realBounds[i]
                        val draw = dstRect[i]
                        origin.set(0, 0, w, h)
                        while (true) {
                            // True only when the row is fresh and fully free, meaning the item is
                            // too wide for any row.
                            val intercept = widthSpace == width - paddingLeft - paddingRight
                            // Example with an inner width of 100, hs 10 and item widths 60, 30,
                            // 50. The 60 wraps from the start state and fits, leaving 30. The 30
                            // fits and leaves -10. The 50 does not fit, so it wraps to a new row,
                            // adding vs and the row height.
                            if (widthSpace >= w) {
                                real.set(origin)
                                draw.set(origin)
                                draw.offset(x, y)
                                // The gap is subtracted even after the last item in a row, so
                                // widthSpace can go negative, and the next item then wraps.
                                widthSpace -= w + hs
                                maxHeight = kotlin.math.max(maxHeight, h)
                                x += w + hs
                            } else {
                                if (intercept.not()) {
                                    // Item does not fit: wrap to a new row and retry
                                    if (!indentFlag) {
                                        y += vs
                                    }
                                    indentFlag = false
                                    y += maxHeight
                                    maxHeight = h
                                    x = paddingLeft
                                    widthSpace = width - paddingLeft - paddingRight
                                    continue
                                } else {
                                    // Item is wider than a whole row: clip it to the row width
                                    real.set(origin)
                                    // For example, with an inner width of 100, an item of 140x20
                                    // gets real 0,0,100,20. widthSpace is set to 0, so the next
                                    // item wraps.
                                    real.right = (width - paddingLeft - paddingRight)
                                    draw.set(real)
                                    if (intercept) {
                                        draw.offset(x, y)
                                    }
                                    widthSpace = 0
                                    maxHeight = kotlin.math.max(maxHeight, h)
                                }
                            }
                            break
                        }
                    }
                    // The height is the last row's top plus its tallest item plus the bottom
                    // padding. With no items, this is just the top and bottom padding.
                    super.setMeasuredDimension(width, y + maxHeight + paddingBottom)
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            }
            else -> {
                throw IllegalStateException("please use exactly size or MATCH_PARENT.")
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        adapter?.let {
            val count = it.getItemCount()
            for (i in 0 until count) {
                val real = realBounds[i]
                val origin = originBounds[i]
                val draw = dstRect[i]
                // Each bitmap has the real size. When an item is clipped, the adapter may draw it
                // through onInterceptDrawItemBoundsFixed; returning false falls back to
                // onDrawItemBounds with the full bounds.
                val bm = if (drawDirty) {
                    val bitmap = Bitmap.createBitmap(real.width(), real.height(), Bitmap.Config.ARGB_8888)
                    if (origin != real) {
                        if (it.onInterceptDrawItemBoundsFixed(i, origin, real, bitmap).not()) {
                            it.onDrawItemBounds(i, origin, bitmap)
                        }
                    } else {
                        it.onDrawItemBounds(i, origin, bitmap)
                    }
                    // The list was emptied when it became dirty and items go in order, so
                    // inserting at i keeps bitmap i matched to item i.
                    bitmaps.add(i, bitmap)
                    bitmap
                } else {
                    bitmaps[i]
                }
                canvas.save()
                canvas.translate(draw.left.toFloat(), draw.top.toFloat())
                canvas.drawBitmap(bm, origin, real, null)
                canvas.restore()
            }
            // Bitmaps are reused from here on until the next onMeasure or adapter change sets this
            // flag again.
            drawDirty = false
        } ?: super.onDraw(canvas)
    }

    abstract class Adapter {
        /**
         * This is set by the view's adapter setter; until then, notifyDataSetChanged does nothing.
         */
        internal lateinit var observe: () -> Unit
        open var horizontalSpace = 0
        open var verticalSpace = 0
        internal fun onChanged(observe: () -> Unit) {
            this.observe = observe
        }
        fun notifyDataSetChanged() {
            if (::observe.isInitialized) {
                observe.invoke()
            }
        }
        /**
         * Return true after drawing a clipped item into the real-sized bitmap yourself, or false
         * to use onDrawItemBounds.
         */
        open fun onInterceptDrawItemBoundsFixed(position: Int, originBounds: Rect, realBounds: Rect, bitmap: Bitmap) = false
        abstract fun getItemCount(): Int
        /**
         * Returns the width and height used as the item's rect size and for row fitting.
         */
        abstract fun onBindItemSize(position: Int): Pair<Int, Int>
        abstract fun onDrawItemBounds(position: Int, bounds: Rect, bitmap: Bitmap)
    }
}
