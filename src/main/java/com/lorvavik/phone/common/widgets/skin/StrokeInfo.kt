package com.lorvavik.phone.common.widgets.skin

/**
 * 描述组件边框信息
 */
data class StrokeInfo(var strokeWidth: Int?, var strokeNormalColor: Int?, var strokePressedColor: Int?, var strokeDisabledColor:Int?)
