/*
 * Sizes each tag in onBindItemSize from its measured text plus padding, at a fixed height.
 * onDrawItemBounds paints the pill and the text inside the bounds it is given. Both methods index
 * the adapter's own copy of the list.
 */
package com.lorvavik.phone.parent.module.find.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import com.lorvavik.phone.common.utils.dp2px
import com.lorvavik.phone.common.widgets.flow.FlowView
import com.lorvavik.phone.parent.module.find.model.view.KViewData

/**
 * Recommended knowledge points as rounded tags that flow into rows; a tap on a tag hands its
 * knowledge point to [onItemClick].
 */
abstract class KSearchFlowAdapter : FlowView.Adapter() {

    private val data = ArrayList<KViewData>()

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#646871")
        textSize = dp2px(13f)
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#F5F6F8")
    }

    private val paddingHorizontal = dp2px(12)
    private val itemHeight = dp2px(30)

    override var horizontalSpace: Int = dp2px(10)

    override var verticalSpace: Int = dp2px(10)

    override val itemCount: Int
        get() = data.size

    /** A null list shows no tags. */
    fun setData(list: List<KViewData>?) {
        data.clear()
        // The copy keeps later changes to the caller's list from reaching the tags until setData
        // is called again.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onBindItemSize(position: Int): Pair<Int, Int> {
        val textWidth = textPaint.measureText(data[position].text)
        // Example: 60.7 px of text truncates to 60, and 24 px of padding on each side gives a 108
        // px wide tag.
        return Pair(textWidth.toInt() + paddingHorizontal * 2, itemHeight)
    }

    override fun onDrawItemBounds(position: Int, bounds: Rect, bitmap: Bitmap) {
        val canvas = Canvas(bitmap)
        val radius = bounds.height() / 2f
        canvas.drawRoundRect(RectF(bounds), radius, radius, backgroundPaint)
        val fontMetrics = textPaint.fontMetrics
        // Centers the glyph box on the bounds: with ascent −12 and descent 3, (−12 + 3) / 2 =
        // −4.5, so the baseline sits 4.5 px below center and the text spans center −7.5 to center
        // +7.5.
        val baseline = bounds.exactCenterY() - (fontMetrics.ascent + fontMetrics.descent) / 2
        canvas.drawText(data[position].text, bounds.left + paddingHorizontal.toFloat(), baseline, textPaint)
    }

    override fun onItemClick(position: Int) {
        // An out-of-range position is ignored instead of throwing.
        data.getOrNull(position)?.let { onItemClick(it) }
    }

    abstract fun onItemClick(data: KViewData)
}
