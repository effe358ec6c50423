/*
 * Fills the whole view with a bitmap tiled in both directions through a BitmapShader.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class OCR_ScanImageView : View {

    private var bitmap: Bitmap? = null
    private var paint: Paint? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Builds a new shader paint for each bitmap; it does not invalidate, so the change shows on
     * the next draw.
     */
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(
                bitmap,
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draws nothing until setBitmap has run.
        if (bitmap != null && paint != null && canvas != null) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint!!)
        }
    }

}
