package com.lorvavik.radarmap.customer.info

import android.graphics.Color

/**
 * 雷达图层级标识
 * @property levelName 层级名
 * @property ratio 层级占半径的比例，应当满足：在一定半径内，最大比例的层级均分比例半径，再在总半径内计算其余比例层级的半径
 */
enum class RadarMapLevel(var levelName: String, var ratio: Float, var color: Int) {
    /** 层级A+*/
    S("A+", 1.00F, Color.parseColor("#25B882")),

    /** 层级A*/
    A("A", 0.80F, Color.parseColor("#FA8E00")),

    /** 层级B*/
    B("B", 0.60F, Color.parseColor("#FA8E00")),

    /** 层级C*/
    C("C", 0.40F, Color.parseColor("#FF6B56")),

    /** 层级D*/
    D("D", 0.20F, Color.parseColor("#FF6B56")),
}
