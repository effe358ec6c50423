/*
 * An image view that shows its content masked to a circle centered in the view, with a radius of
 * half the shorter side. Each draw renders into an offscreen bitmap the size of the view, then
 * copies that bitmap onto the real canvas. For bitmap drawables, the circle is painted first with
 * the drawable's own anti-aliased paint, and the image is then composited onto it with SRC_ATOP.
 * Other drawables are clipped with a circular path instead.
 */
package com.lorvavik.jx.observatory.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.min

class CircleImageView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : ImageView(context, attr) {

    private var holderBmp: Bitmap? = null
    private var holderCanvas: Canvas? = null

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    /**
     * Recreates the offscreen bitmap and its canvas whenever the view size differs from the cached
     * bitmap, including the first draw when none exists yet.
     */
    private fun initBmpIfNeeded() {
        if (holderBmp?.width != width || holderBmp?.height != height) {
            holderBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            holderCanvas = Canvas(holderBmp!!)
        }
    }

    /**
     * SRC_ATOP keeps source pixels only where the destination already has alpha, so the image
     * shows only inside the circle drawn just before it.
     */
    private val mode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    private val path: Path = Path()

    // Renders into an offscreen bitmap so the content can be masked to a circle.
    override fun onDraw(canvas: Canvas) {
        initBmpIfNeeded()
        if (holderBmp != null) {
            val localCanvas: Canvas = holderCanvas!!
            // Clearing is required because the same bitmap is reused from frame to frame.
            localCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            if (drawable is BitmapDrawable) {
                val drawable: BitmapDrawable = drawable as BitmapDrawable
                val paint: Paint = drawable.paint
                paint.flags = Paint.ANTI_ALIAS_FLAG
                // The xfermode is reset before drawing the circle, because this same paint still
                // carries SRC_ATOP from the previous frame.
                paint.xfermode = null

                // For a 200x120 view, the circle is centered at (100, 60) with radius 60.
                val radius: Float = min(holderBmp!!.width / 2F, holderBmp!!.height / 2F)
                localCanvas.drawCircle(holderBmp!!.width / 2F, holderBmp!!.height / 2F, radius, paint)

                paint.xfermode = mode
                super.onDraw(localCanvas)
            } else {
                path.reset()
                path.addCircle(
                    holderBmp!!.width / 2F, holderBmp!!.height / 2F,
                    min(holderBmp!!.width / 2F, holderBmp!!.height / 2F), Path.Direction.CCW)
                localCanvas.clipPath(path)
                super.onDraw(localCanvas)
            }

            canvas.drawBitmap(holderBmp!!, 0F, 0F, null)
        }

    }

}
