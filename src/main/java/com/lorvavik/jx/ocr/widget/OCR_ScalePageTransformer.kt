/*
 * Scales ViewPager pages linearly by distance from centre: with scale 0.8, position -1 or 1 gives
 * 0.8 and position 0 gives 1. Pages left of centre pivot on their right edge and pages right of
 * centre on their left edge, both at mid-height.
 */
package com.lorvavik.jx.ocr.widget

import android.view.View

import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

class OCR_ScalePageTransformer(var scale: Float): ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scaleFactor =
            if (position < 0) 1 + (1 - scale) * position
            else 1 + (scale - 1) * position
        if (position < 0) {
            ViewCompat.setPivotX(page, page.width.toFloat())
            ViewCompat.setPivotY(page, page.height / 2f)
        } else {
            ViewCompat.setPivotX(page, 0f)
            ViewCompat.setPivotY(page, page.height / 2f)
        }
        ViewCompat.setScaleX(page, scaleFactor)
        ViewCompat.setScaleY(page, scaleFactor)
    }

}
