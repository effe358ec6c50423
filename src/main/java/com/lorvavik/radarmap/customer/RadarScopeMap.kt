/*
 * Draws a radar chart as two full-size layers stacked in one frame: a filled scope outline below
 * and individual points on top. setInfo replaces the stored point list and style settings and
 * clears both layers. It then rebuilds each layer from the same list, so point i gets the same
 * ratio, colour and angle in both. getPointPosition reads positions back from the point layer, so
 * it reflects only the latest setInfo call.
 */
package com.lorvavik.radarmap.customer

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorvavik.radarmap.base.RadarDrawPointLayer
import com.lorvavik.radarmap.base.RadarScopeLayer
import com.lorvavik.radarmap.customer.info.DefaultLevelAngleGetter
import com.lorvavik.radarmap.customer.info.LevelAngleGetter
import com.lorvavik.radarmap.customer.info.RadarMapLevel
import com.lorvavik.radarmap.util.UKt

class RadarScopeMap(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {
    private var outlineWidth = 0f
    private val infos = mutableListOf<PointInfo>()
    private val scopeLayer: RadarScopeLayer
    private val pointLayer: RadarDrawPointLayer
    private var angleGetter: LevelAngleGetter = DefaultLevelAngleGetter
    private var scopeColor = Color.parseColor("#381DADF5")
    private var scopeBorderColor: Int? = null

    init {
        scopeLayer = RadarScopeLayer(context, null).apply {
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        // Added second, so it draws above the scope layer.
        pointLayer = RadarDrawPointLayer(context, null).apply {
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    //渲染数据
    fun setInfo(
        list: List<PointInfo>, outlineWidth: Float,
        scopeColor: Int = this.scopeColor,
        angle: LevelAngleGetter = this.angleGetter,
        scopeBorderColor: Int? = this.scopeBorderColor
    ) {
        // Omitted style arguments default to the current fields, so a call with only list and
        // width keeps the earlier colours and angle getter.
        infos.clear()
        infos.addAll(list)
        this.outlineWidth = outlineWidth
        this.angleGetter = angle
        this.scopeColor = scopeColor
        this.scopeBorderColor=scopeBorderColor

        // Both layers are cleared first because the make steps may return early, so an empty or
        // short list leaves nothing old on screen.
        scopeLayer.reset()
        pointLayer.reset()

        makeScopeLayer()
        makePointLayer()
    }

    private fun makeScopeLayer() {
        val num = infos.size
        // An outline needs at least three vertices; with zero to two points the scope layer stays
        // reset.
        if (num < 3) return
        // Each angle comes from the index and total count, for example getAngle(1, 5) for the
        // second of five points.
        scopeLayer.setDrawInfo(
            infos.mapIndexed { i, it ->
                RadarScopeLayer.PointInfo(it.level.ratio, angleGetter.getAngle(i, num), it.level.color, it.pointRadius)
            },
            outlineWidth, scopeColor, scopeBorderColor
        )
    }

    private fun makePointLayer() {
        val num = infos.size
        // Points are drawn even when there are too few for an outline.
        if (num < 1) return
        pointLayer.setDrawInfo(
            infos.mapIndexed { i, it ->
                RadarDrawPointLayer.DrawInfo(it.id, it.level.color, -1, it.pointRadius, it.level.ratio, angleGetter.getAngle(i, num))
            }
        )
    }

    /**
     * Looks the id up in the point layer and may return null.
     */
    fun getPointPosition(id: String): Point? {
        return pointLayer.getPositionInfo(id)
    }

    class PointInfo(context: Context, val level: RadarMapLevel, val id: String) {
        /**
         * Radius is 6.555dp in pixels by default and is used by both layers; set it before calling
         * setInfo.
         */
        var pointRadius = UKt.dp2px(context, 6.555f)
    }
}
