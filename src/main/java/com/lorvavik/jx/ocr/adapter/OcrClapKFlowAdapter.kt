/*
 * Feeds OcrFlowView one string per item: it reports each tag's pixel size from its text and
 * padding, then paints that tag into the bitmap it is handed. setData copies the given list, so
 * later changes to the caller's list do not reach it, and then notifies the view.
 */
package com.lorvavik.jx.ocr.adapter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.lorvavik.jx.ocr.widget.OcrFlowView
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore

/**
 * The knowledge points under the clap result, laid out by OcrFlowView as a row of rounded tags,
 * one tag a point, its text on one line.
 */
class OcrClapKFlowAdapter : OcrFlowView.Adapter() {

    private val data = ArrayList<String>()
    private val paddingH = DesignPxScaleCore.getScaleWidth(10)
    private val paddingV = DesignPxScaleCore.getScaleWidth(4)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = DesignPxScaleCore.getScaleWidth(12F).toFloat()
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#66000000")
    }

    override var horizontalSpace = DesignPxScaleCore.getScaleWidth(8)
    override var verticalSpace = DesignPxScaleCore.getScaleWidth(8)

    fun setData(list: List<String>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onBindItemSize(position: Int): Pair<Int, Int> {
        val fm = textPaint.fontMetricsInt
        // The size is the text width plus paddingH on both sides, by the font line height plus
        // paddingV on both sides; for example a 60 px text with paddingH 15 gives a tag 90 px
        // wide.
        val width = textPaint.measureText(data[position]).toInt() + paddingH * 2
        val height = (fm.descent - fm.ascent) + paddingV * 2
        return width to height
    }

    override fun onDrawItemBounds(position: Int, bounds: Rect, bitmap: Bitmap) {
        val canvas = Canvas(bitmap)
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        // A corner radius of half the height rounds both ends fully.
        canvas.drawRoundRect(RectF(0f, 0f, w, h), h / 2, h / 2, bgPaint)
        val fm = textPaint.fontMetrics
        // The font ascent is negative, so this centres the text vertically: with h 40, ascent -28
        // and descent 8 the baseline is 30.
        val baseline = h / 2 - (fm.ascent + fm.descent) / 2
        canvas.drawText(data[position], paddingH.toFloat(), baseline, textPaint)
    }
}
