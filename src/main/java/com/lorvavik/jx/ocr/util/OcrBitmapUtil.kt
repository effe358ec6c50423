/*
 * Stamps a marker image from the app assets onto a bitmap at each given point, centred on that
 * point and sized in proportion to the bitmap's width.
 */
package com.lorvavik.jx.ocr.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect

/**
 * Each entry of coordinate is read as x at index 0 and y at index 1, in bitmap pixels; with
 * useSelf true the receiver is drawn on directly, so it must be mutable, otherwise a mutable copy
 * is marked and returned.
 */
fun Bitmap.mergeMyNotKnownChoice(context: Context, coordinate: Array<Array<Float>>, useSelf: Boolean = true): Bitmap {
    val bitmap = if (useSelf) this else this.copy(config!!, true)
    try {
        val mark = BitmapFactory.decodeStream(context.assets.open("ocr_mark_choose_unable.png"))!!
        val src = Rect(0, 0, mark.width, mark.height)
        val des = Rect()
        // mark size is laid out against a 375-wide reference width
        val scale = bitmap.width.toFloat() / 375f
        // For a 750-pixel-wide bitmap the scale is 2, so each mark is drawn 72 by 44 pixels.
        val targetWidth = 36 * scale
        val targetHeight = scale * 22f
        val canvas = Canvas(bitmap)
        for (coordinates in coordinate) {
            // Saving and restoring around each point undoes both translations, so every point is
            // measured from the bitmap origin rather than from the previous mark.
            canvas.save()
            canvas.translate(coordinates[0], coordinates[1])
            // Shifting back by half the target size puts the centre of the mark, not its top-left
            // corner, on the given point.
            canvas.translate(-targetWidth / 2, -targetHeight / 2)
            des.set(0, 0, targetWidth.toInt(), targetHeight.toInt())
            canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(mark, src, des, null)
            canvas.restore()
        }
    } catch (e: Throwable) {
        // on failure the bitmap is returned without marks
    }
    return bitmap
}
