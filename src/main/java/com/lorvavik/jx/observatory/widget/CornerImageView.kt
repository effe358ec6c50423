/*
 * A center-cropping image view that clips its drawn content to a view-sized rectangle with 5dp
 * rounded corners.
 */
package com.lorvavik.jx.observatory.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.lorvavik.ui.resouces.util.dp2px

class CornerImageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ImageView(context, attributeSet) {

    private val radius: Float = dp2px(5).toFloat()
    private val path = Path()
    private val rect = RectF()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * The clip is set before super.onDraw, so it shapes the image content but not the background,
     * which View draws before onDraw.
     */
    override fun onDraw(canvas: Canvas) {
        rect.left = 0F
        rect.top = 0F
        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

}
