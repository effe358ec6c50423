/*
 * Draws a radar background: a layer of concentric circles with a layer of segment lines and end
 * triangles on top. Callers change fields on the public drawInfo object and then call
 * notifyDataChanged. That method attaches the two child views if needed, sets the circle margins
 * and passes the current settings to each layer. The constructor runs it once, so the default
 * settings show before any change.
 */
package com.lorvavik.radarmap.customer

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorvavik.radarmap.base.RadarArrowLayerWithTriangle
import com.lorvavik.radarmap.base.RadarCircleLayer
import com.lorvavik.radarmap.util.UKt

class RadarUnderlyingSegment(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {
    val drawInfo = DrawInfo(context)
    private val circleChildView = RadarCircleLayer(context, null)
    private val arrowChildView = RadarArrowLayerWithTriangle(context, null)

    init {
        notifyDataChanged()
    }

    fun notifyDataChanged() {
        // The parent checks let notifyDataChanged run repeatedly without adding a child a second
        // time.
        if (circleChildView.parent != this) {
            addView(circleChildView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (arrowChildView.parent != this) {
            addView(arrowChildView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        // The circles are inset on all sides by the triangle height so the triangles at line ends
        // fit outside them; 8dp by default, cut to whole pixels.
        val arrowMargin = drawInfo.segmentTriangleLimitRect.height().toInt()
        val circleParams = circleChildView.layoutParams as LayoutParams
        circleParams.setMargins(arrowMargin, arrowMargin, arrowMargin, arrowMargin)

        circleChildView.setDrawInfo(RadarCircleLayer.DrawInfo(
            drawInfo.circleRatios, drawInfo.circleColors,
            drawInfo.circleBoundaryLineColor, drawInfo.circleBoundaryStrokeWidth))

        // With fewer than two segments the arrow layer is hidden but still laid out, and its draw
        // info is not updated.
        if (drawInfo.segmentCount < 2) { //只画区域不画线
            arrowChildView.visibility = View.INVISIBLE
        } else {
            arrowChildView.visibility = View.VISIBLE
            arrowChildView.setDrawInfo(RadarArrowLayerWithTriangle.DrawInfo(
                    drawInfo.segmentCount,
                    drawInfo.segmentLineColor, drawInfo.segmentLineWidth,
                    drawInfo.segmentTriangleLimitRect, drawInfo.segmentTriangleColor,
                    drawInfo.segmentLineDottedEffect))
        }
    }

    class DrawInfo(context: Context) {
        /**
         * Ratios pair by index with circleColors, from the outer circle at 1 inward, alternating a
         * light tint and white.
         */
        var circleRatios = floatArrayOf(1f, 0.8f, 0.6f, 0.4f, 0.2f)
        private val dcc1 = Color.parseColor("#F0FCFF")
        private val dcc2 = Color.WHITE
        var circleColors = intArrayOf(dcc1, dcc2, dcc1, dcc2, dcc1)
        var circleBoundaryStrokeWidth = UKt.dp2px(context, 1f)
        var circleBoundaryLineColor = Color.rgb(193,220,227)

        /**
         * Dashes are 3dp on and 3dp off, starting 4dp into the pattern; null is allowed.
         */
        var segmentLineDottedEffect: DashPathEffect? = DashPathEffect(
            floatArrayOf(UKt.dp2px(context, 3f), UKt.dp2px(context, 3f)),
            UKt.dp2px(context, 4f))
        var segmentCount = 6
        var segmentLineColor = Color.parseColor("#ABCED6")
        var segmentLineWidth = UKt.dp2px(context, 0.64f)

        /**
         * Copied once from the line colour, so changing segmentLineColor later does not change
         * this.
         */
        var segmentTriangleColor = segmentLineColor
        /**
         * The rectangle is 5dp wide and 8dp high; its height also sets the circle margin.
         */
        var segmentTriangleLimitRect = RectF(0f, 0f,
            UKt.dp2px(context, 5f), UKt.dp2px(context, 8f))
    }
}
