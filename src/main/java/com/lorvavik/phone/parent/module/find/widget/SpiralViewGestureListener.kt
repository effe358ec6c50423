package com.lorvavik.phone.parent.module.find.widget

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Taps on the spiral: the tap is taken back to unscaled coordinates, the ball under it is told to
 * the listener and then becomes the main key.
 */
class SpiralViewGestureListener(private val spiralView: SpiralView) :
    GestureDetector.SimpleOnGestureListener() {

    // Without true on the down event GestureDetector never reports the tap up.
    override fun onDown(e: MotionEvent): Boolean = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val point = spiralView.convertCoordinateToNoScaled(e.x, e.y)
        val index = spiralView.ballRects.indexOfFirst { it.contains(point.x.toInt(), point.y.toInt()) }
        if (index !in spiralView.kInfos.indices) {
            return false
        }
        spiralView.onPointClickedListener?.onClick(index, spiralView.kInfos[index])
        spiralView.onPointCLicked(index)
        return true
    }
}
