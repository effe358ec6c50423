/*
 * Draws a radar map as a segment background layer with a scope layer stacked on top, inside a
 * square frame, and places caller-supplied views around it on a CirclePositioningLayout. setInfo
 * must run first: it stores the ids and the radius, sizes the square to twice the radius, copies
 * the companion settings into both layers and clears any attached views. attachViewByID1 and
 * attachViewByID2 then look up a level by id, take its angle from the shared angle getter, and add
 * the view at a radius and anchor gravity derived from the level index and the level count.
 * Variant 2 also shifts the view vertically afterwards.
 */
package com.lorvavik.radarmap.customer

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorvavik.radarmap.R
import com.lorvavik.radarmap.base.CirclePositioningLayout
import com.lorvavik.radarmap.base.CirclePositioningLayout.AnchorGravity.*
import com.lorvavik.radarmap.customer.info.DefaultLevelAngleGetter
import com.lorvavik.radarmap.customer.info.LevelAngleGetter
import com.lorvavik.radarmap.customer.info.RadarMapLevel
import com.lorvavik.radarmap.util.dp2px
import kotlin.math.max

/**
 * 雷达图的布局
 */
class RadarMapLayout : FrameLayout {
    /**
     * Mutable settings shared by every instance; they are read only inside setInfo and the attach
     * calls, so a change affects a map only after one of those runs again.
     */
    companion object Settings{
        var global_scopeBorderColor: Int? = null//每个点的边框颜色

        var global_scopeLevelAngleGetter: LevelAngleGetter = DefaultLevelAngleGetter

        var global_scopePointRadiusDP: Float = 6f//每个点的半径

        var global_scopeLineWidthDP: Float = 2f//雷达图的边线宽度
        var global_scopeColor: Int = Color.parseColor("#381DADF5")//雷达图内部的颜色

        var global_segmentLineColor: Int = Color.parseColor("#ABCED6")//分割的线的颜色
        var global_segmentLineWidthDP: Float = 0.65f//分割线的宽度

        var global_circleRatios = floatArrayOf(1.0F, 0.8f, 0.6F, 0.4f, 0.2f)
        var global_circleColors = intArrayOf(
                Color.parseColor("#F0FCFF"), Color.WHITE,
                Color.parseColor("#F0FCFF"), Color.WHITE,
                Color.parseColor("#F0FCFF")
        )

        var global_circleBoundaryStrokeWidth: Float = 3F
        var global_circleBoundaryLineColor: Int = Color.rgb(0xC1, 0xDC, 0xE3)

        /**
         * Copied from global_segmentLineColor once, when the companion is initialized; changing
         * the line color later does not change this value.
         */
        var global_segmentTriangleColor: Int = global_segmentLineColor
        /**
         * Only the height of this rect is used by this class, as the scope layer margin in raw
         * pixels without dp2px, e.g. 21F gives a 21 px margin on every side.
         */
        var global_segmentTriangleLimitRect: RectF = RectF(0F,0F,18F,21F)
    }

    /**
     * Property initializers, including segmentLayer and scopeLayer, run before this body, so both
     * layers already exist when they are added; segmentLayer is added first and scopeLayer
     * therefore draws above it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){

        LayoutInflater.from(context).inflate(R.layout.radar_layout_map,this,true)

        mapContentLayout = findViewById(R.id.mapContent)

        mapContentLayout.addView(segmentLayer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        mapContentLayout.addView(scopeLayer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        locationContentLayout = findViewById(R.id.locationContent)
        locationContentLayout.setAutoFixChildWhenOutOfRange(true)

    }

    private val segmentLayer = RadarUnderlyingSegment(context, null)
    private val scopeLayer = RadarScopeMap(context, null)//雷达图的View

    private val mapContentLayout: FrameLayout
    private val locationContentLayout:CirclePositioningLayout
    /**
     * The position of an id in this list is the level index used for the angle, the gravity and
     * the vertical shift.
     */
    private val ids = ArrayList<String>()
    /**
     * Set together with ids in setInfo; the attach methods need it as the distance from the
     * center.
     */
    private var centerMapRadius: Float? = null
    /**
     * Scans every child of the positioning layout and keeps the last anchor child whose tag equals
     * id, so one call removes at most one view.
     */
    fun removeAttachView(id:String){
        var willRemoveView:View? = null

        locationContentLayout
                .let {
                    val childCount = it.childCount
                    for (idx in 0 until childCount) {
                        val check = it.getChildAt(idx)

                        // The tag is the one set in the view factories of attachViewByID1 and
                        // attachViewByID2.
                        if (it.isMyAnchorChild(check) && id == check.getTag(R.id.radar_layout_id_tag)) {
                            willRemoveView = check
                        }
                    }
                }

        willRemoveView?.let {
            locationContentLayout.removeView(it)
        }
    }


    /**
     * 雷达图有6个等级
     * [list]所有的等级信息
     * [ids]和[list]长度一定一样,指定唯一的id
     */
    fun setInfo(list: List<RadarMapLevel>, ids: List<String>, centerMapRadius: Float) {
        // Throws IllegalStateException when either list is empty; the sizes are not compared, but
        // ids must be at least as long as list because ids[idx] is read for each level.
        check(list.isNotEmpty() && ids.isNotEmpty()) { "数据不能为空" }

        // Rect height truncated to Int, e.g. 21.0 becomes 21, reused below as the scope layer
        // margin.
        val limitHeight = global_segmentTriangleLimitRect.height().toInt()

        this.ids.clear()
        this.ids.addAll(ids)
        this.centerMapRadius = centerMapRadius

        // Diameter truncated to whole pixels, e.g. radius 150.5 gives a 301 x 301 square.
        this.mapContentLayout.layoutParams.width = (centerMapRadius * 2).toInt()
        this.mapContentLayout.layoutParams.height = this.mapContentLayout.layoutParams.width
        this.mapContentLayout.requestLayout()
        // Drops every view attached earlier, so callers must attach views again after each
        // setInfo.
        this.locationContentLayout.removeAllViews()

        // 线段等级, 设置代表就是有个画的分段
        segmentLayer.drawInfo.apply {
            // One segment per level.
            segmentCount = list.size

            segmentLineColor = global_segmentLineColor
            segmentLineWidth = dp2px(global_segmentLineWidthDP)
            segmentTriangleColor = global_segmentTriangleColor
            segmentTriangleLimitRect = global_segmentTriangleLimitRect

            circleBoundaryLineColor = global_circleBoundaryLineColor

            circleBoundaryStrokeWidth = global_circleBoundaryStrokeWidth
            circleColors = global_circleColors
            circleRatios = global_circleRatios
        }
        // Called only after all drawInfo fields are assigned, so the layer sees a complete set of
        // values.
        segmentLayer.notifyDataChanged()
        (segmentLayer.layoutParams as FrameLayout.LayoutParams).apply {
            // Insets the segment layer by the larger of point radius and border width; with the
            // defaults 6dp and 2dp, the margin is dp2px(6) on every side.
            val maxFloat = max(global_scopePointRadiusDP, global_scopeLineWidthDP)
            val margin = dp2px(maxFloat).toInt()
            setMargins(margin, margin, margin, margin)
        }

        segmentLayer.requestLayout()

        // Builds one PointInfo per level, paired with the id at the same index.
        val infoList = list.mapIndexed { idx, its ->

            RadarScopeMap.PointInfo(
                    context,
                    its,
                    ids[idx]
            ).apply {
                this.pointRadius = dp2px(global_scopePointRadiusDP)
            }
        }

        scopeLayer.setInfo(
                infoList,
                dp2px(global_scopeLineWidthDP),
                global_scopeColor,
                global_scopeLevelAngleGetter,
                global_scopeBorderColor
        )

        (scopeLayer.layoutParams as FrameLayout.LayoutParams).apply {
            // The scope layer is inset by the triangle limit height, unlike the segment layer,
            // which uses the point/line margin.
            setMargins(limitHeight, limitHeight, limitHeight, limitHeight)
        }
    }

    /**
     * 给指定的id标识的等级点添加需要显示的view
     */
    fun attachViewByID1(id:String, view: View){
        // Unknown ids return silently without adding anything.
        val index = ids.indexOf(id)
        if (index < 0) return

        // Removes any view already attached for this id first, so repeated calls replace rather
        // than stack.
        this.removeAttachView(id)

        // After the index check this is non-null in practice, because setInfo fills ids and the
        // radius together.
        val fromRadius = this.centerMapRadius ?: return
        val mappingAngle = global_scopeLevelAngleGetter.getAngle(
                index = index,
                total = this.ids.size
        )

        val margin = getAttachViewGap1(idx = index, total = ids.size)

        // Radius = map radius + gap − max(line width, point radius); e.g. radius 150 px at density
        // 2 gives 150 + 24 − 12 = 162.
        val positionInfoMargin =  (fromRadius
                + margin //需要比雷达图高margin一点
                - dp2px(
                max(
                        global_scopeLineWidthDP,
                        global_scopePointRadiusDP
                )
        )

                ).toInt()

        this.locationContentLayout.addView(
                CirclePositioningLayout.PositioningInfo(
                        radius = positionInfoMargin,
                        angle = mappingAngle,
                        gravity = getAnchorGravity1(idx = index,total = ids.size)

                ){
                    // Tags the view so removeAttachView can find it again.
                    view.setTag(R.id.radar_layout_id_tag,id)
                    view
                }
        )
    }

    /**
     * 给指定的id标识的等级点添加需要显示的view
     */
    fun attachViewByID2(id:String, view: View){
        val index = ids.indexOf(id)

        if (index < 0) return

        this.removeAttachView(id)

        val fromRadius = this.centerMapRadius ?: return
        val mappingAngle = global_scopeLevelAngleGetter.getAngle(
                index = index,
                total = this.ids.size
        )
        // Same as variant 1 but without the gap, so the anchor sits on the map edge, e.g. 150 − 12
        // = 138 px.
        val positionInfo = CirclePositioningLayout.PositioningInfo(
                radius = (fromRadius - dp2px(
                        max(
                                global_scopeLineWidthDP,
                                global_scopePointRadiusDP
                        )
                )).toInt(),
                angle = mappingAngle,
                gravity = getAnchorGravity2(idx = index,total = ids.size)

        ){
            view.setTag(R.id.radar_layout_id_tag,id)
            view
        }

        this.locationContentLayout.addView(positionInfo)

        // Runs after adding, setting translationY from the same index and count that chose the
        // gravity.
        fixAttachViewPosition(view,idx = index,total = ids.size)
    }

    /**
     * Picks the anchor from the level count and index; the trailing let forces index 0 to BC for
     * every count, and counts outside 1..6 give C for the other indices. Example: total 6, idx 3
     * gives TC.
     */
    private fun getAnchorGravity1(idx:Int,total:Int) = when(total){
        1 -> {
            CirclePositioningLayout.AnchorGravity.C

        }
        2 -> when(idx){
            1 -> TC
            else -> C
        }
        3 -> when(idx){
            1 -> LC
            2 -> RC
            else -> C
        }
        4 -> when(idx){
            1 -> LC
            2 -> TC
            3 -> RC
            else -> C
        }
        5 -> when(idx){
            1 -> LC
            2 -> LC
            3 -> RC
            4 -> RC
            else -> C
        }
        6->when(idx){
            1 -> LC
            2 -> LC
            3 -> TC
            4 -> RC
            5 -> RC
            else -> C
        }
        else -> CirclePositioningLayout.AnchorGravity.C
    }.let {
        // Index 0 overrides whatever the table chose.
        when(idx){
            0 -> BC
            else -> it
        }
    }

    /**
     * Uses only TC, BC and C, pairing with the vertical shift in fixAttachViewPosition; example:
     * total 4, idx 1 gives BC, and index 0 is again forced to BC.
     */
    private fun getAnchorGravity2(idx:Int,total:Int) = when(total){
        1 -> {
            CirclePositioningLayout.AnchorGravity.C

        }
        2 -> when(idx){
            1 -> TC
            else -> C
        }
        3 -> when(idx){
            1 -> TC
            2 -> TC
            else -> C
        }
        4 -> when(idx){
            1 -> BC
            2 -> TC
            3 -> BC
            else -> C
        }
        5 -> when(idx){
            1 -> BC
            2 -> TC
            3 -> TC
            4 -> BC
            else -> C
        }
        6->when(idx){
            1 -> BC
            2 -> TC
            3 -> TC
            4 -> TC
            5 -> BC
            else -> C
        }
        else -> CirclePositioningLayout.AnchorGravity.C
    }.let {
        when(idx){
            0 -> BC
            else -> it
        }
    }

    /**
     * 附加的view与雷达图之间的间距
     */
    private fun getAttachViewGap1(idx:Int,total:Int)= dp2px(12F)

    /**
     * Sets translationY to −12dp (up) or +12dp (down) by count and index, e.g. total 5, idx 2
     * gives +12dp; counts above 6 or unmatched indices leave translationY as it was.
     */
    private fun fixAttachViewPosition(view:View,idx:Int,total: Int){
        when(total){
            /**
             * --X--------------------
             */
            1 -> {
                // With a single level the view moves 12dp up.
                view.translationY = dp2px(-12F)
            }
            /**
             *              --X
             *  ----------------
             * X--
             */
            2 -> when(idx){
                0 -> {
                    // The first level always moves up, matching its forced BC anchor.
                    view.translationY = dp2px(-12F)
                }
                1 -> {
                    // With two levels the second view moves down.
                    view.translationY = dp2px(12F)
                }
            }
            /**
             *  X--
             *  ----------------
             *              --X
             */
            3 -> when(idx){
                0 -> {
                    view.translationY = dp2px(-12F)
                }
                1 -> {
                    // With three levels the second and third views both move down.
                    view.translationY = dp2px(12F)
                }
                2 -> {
                    view.translationY = dp2px(12F)
                }
            }
            /**
             *          --X
             *  X--     -----
             *  -----------
             */
            4 -> when(idx){
                0 -> {
                    view.translationY = dp2px(-12F)
                }
                1 -> {
                    // With four levels the first, second and fourth views move up and the third
                    // moves down.
                    view.translationY = dp2px(-12F)
                }
                2 -> {
                    view.translationY = dp2px(12F)
                }
                3 -> {
                    view.translationY = dp2px(-12F)
                }
            }
            /**
             *               --X
             *  X--          ----
             *  ----         ----
             *     ----------------
             */
            5 -> when(idx){
                0 -> {
                    view.translationY = dp2px(-12F)
                }
                1 -> {
                    view.translationY = dp2px(-12F)
                }
                2 -> {
                    // With five levels the third and fourth views move down and the rest move up.
                    view.translationY = dp2px(12F)
                }
                3 -> {
                    view.translationY = dp2px(12F)
                }
                4 -> {
                    view.translationY = dp2px(-12F)
                }
            }
            /**
             *     X   --X
             *  X--   -----
             *  ----- -----
             *   ---------
             */
            6 -> when(idx){
                0 -> {
                    view.translationY = dp2px(-12F)
                }
                1 -> {
                    view.translationY = dp2px(-12F)
                }
                2 -> {
                    // With six levels the third, fourth and fifth views move down; the first,
                    // second and sixth move up.
                    view.translationY = dp2px(12F)
                }
                3 -> {
                    view.translationY = dp2px(12F)
                }
                4 -> {
                    view.translationY = dp2px(12F)
                }
                5 -> {
                    view.translationY = dp2px(-12F)
                }
            }
        }
    }
}
