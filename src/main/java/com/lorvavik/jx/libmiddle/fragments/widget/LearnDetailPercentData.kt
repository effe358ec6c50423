/*
 * Holds one ring segment's value, gradient colours, stroke width and computed angle info.
 */
package com.lorvavik.jx.libmiddle.fragments.widget

class LearnDetailPercentData {
    var number = 0
    var colorFrom = 0
    var colorTo = 0
    var strokeWidth = 0f
    val degreeInfo = DegreeInfo()
}
