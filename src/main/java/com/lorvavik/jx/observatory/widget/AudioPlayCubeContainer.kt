/*
 * A LinearLayout that clips everything it draws, including its background and children, to a
 * rounded rectangle matching its current size with 25dp corner radii.
 */
package com.lorvavik.jx.observatory.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lorvavik.ui.resouces.skin.SkinContext

class AudioPlayCubeContainer(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    private val path = Path()
    private val rect = RectF()
    /**
     * Eight values, an x and a y radius for each of the four corners, all 25dp.
     */
    private val radii = floatArrayOf(
        SkinContext.dp2px(25).toFloat(), SkinContext.dp2px(25).toFloat(),
        SkinContext.dp2px(25).toFloat(), SkinContext.dp2px(25).toFloat(),
        SkinContext.dp2px(25).toFloat(), SkinContext.dp2px(25).toFloat(),
        SkinContext.dp2px(25).toFloat(), SkinContext.dp2px(25).toFloat()
    )

    /**
     * Overriding draw rather than onDraw applies the clip before the background and children are
     * drawn. The path is rebuilt each frame, so it follows width changes while AudioPlayCube
     * animates.
     */
    override fun draw(canvas: Canvas) {
        path.reset()

        rect.left = 0F
        rect.right = width.toFloat()
        rect.top = 0F
        rect.bottom = height.toFloat()

        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.clipPath(path)
        super.draw(canvas)
    }

}
