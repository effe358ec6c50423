/*
 * Builds two mark bitmaps from asset images, each scaled to a fixed size in dp, and caches each
 * one on its first request. The lifecycle given at construction is observed. On ON_DESTROY both
 * cached bitmaps are recycled and nulled, so a later getter call decodes and scales the asset
 * again.
 */
package com.lorvavik.jx.ocr.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class OcrLifecycleResourceProvider(
    private val context: Context,
    lifecycle: Lifecycle
) {

    private var markBitmap: Bitmap? = null
    private var markRect: Rect? = null
    /**
     * Builds a 36 by 22 dp bitmap once and then reuses it; the bitmap is shared between callers,
     * but each call returns a new RectF, so a caller may change its rect freely.
     */
    fun getMark(): Pair<Bitmap, RectF> {
        if (markBitmap == null) {
            // Converts dp to pixels, rounding to the nearest pixel: at density 2.75, 36 * 2.75 +
            // 0.5 = 99.5 gives 99 px, and the height is 22 * 2.75 + 0.5 = 61 px.
            val width =
                (context.resources.displayMetrics.density * 36 + 0.5f).toInt()
            val height =
                (context.resources.displayMetrics.density * 22 + 0.5f).toInt()
            val decodeStream = BitmapFactory.decodeStream(
                context.assets.open("ocr_mark_choose_unable.png")
            )
            val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(targetBitmap)
            val matrix = Matrix()
            // FILL scales each axis on its own, so the asset covers the target exactly even if the
            // aspect ratio differs: a 72 by 44 asset drawn into 99 by 61 scales by 1.375
            // horizontally and about 1.386 vertically.
            matrix.setRectToRect(
                RectF(
                    0f, 0f, decodeStream.width.toFloat(), decodeStream.height.toFloat()
                ),
                RectF(
                    0f, 0f, width.toFloat(), height.toFloat()
                ), Matrix.ScaleToFit.FILL
            )
            // Turns on bitmap filtering and anti-aliasing so the scaled image is smoothed.
            canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            canvas.drawBitmap(decodeStream, matrix, null)
            markBitmap = targetBitmap
            markRect = Rect(0, 0, width, height)
        }
        // markRect is set in the same branch as markBitmap, so both are non-null here.
        return markBitmap!! to RectF(markRect!!)
    }

    private var markDeleteBitmap: Bitmap? = null
    private var markDeleteRect: Rect? = null
    /**
     * Works like getMark, at 42 by 22 dp and from a different asset.
     */
    fun getMarkDelete(): Pair<Bitmap, RectF> {
        if (markDeleteBitmap == null) {
            val width =
                (context.resources.displayMetrics.density * 42 + 0.5f).toInt()
            val height =
                (context.resources.displayMetrics.density * 22 + 0.5f).toInt()
            val decodeStream = BitmapFactory.decodeStream(context.assets.open("ocr_mark_delete.png"))
            val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(targetBitmap)
            val matrix = Matrix()
            matrix.setRectToRect(
                RectF(
                    0f, 0f, decodeStream.width.toFloat(), decodeStream.height.toFloat()
                ),
                RectF(
                    0f, 0f, width.toFloat(), height.toFloat()
                ), Matrix.ScaleToFit.FILL
            )
            canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
            canvas.drawBitmap(decodeStream, matrix, null)
            markDeleteBitmap = targetBitmap
            markDeleteRect = Rect(0, 0, width, height)
        }
        return markDeleteBitmap!! to RectF(markDeleteRect!!)
    }

    init {
        // Bitmaps returned before ON_DESTROY can no longer be drawn after it; the rect fields are
        // kept and are overwritten on the next build.
        lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        markBitmap?.recycle()
                        markBitmap = null
                        markDeleteBitmap?.recycle()
                        markDeleteBitmap = null
                    }
                    else -> {
                    }
                }
            }
        )
    }
}
