/*
 * Measures the design-to-screen scales once and keeps them in a lazily built singleton for the
 * process.
 */
package com.lorvavik.phone.app.lib.common.utils

import android.content.Context

/**
 * Scale factors from a 375 x 667 design frame to this screen's pixels: a view that lays out in
 * design units multiplies x by [horizaontalScale] and y by [verticalScale].
 */
class ScreenUtils private constructor(context: Context) {

    val horizaontalScale: Float?

    val verticalScale: Float?

    init {
        val metrics = context.resources.displayMetrics
        // A 1080 x 1920 screen gives 1080 / 375 = 2.88 horizontally and 1920 / 667 ≈ 2.88
        // vertically.
        horizaontalScale = metrics.widthPixels / DESIGN_WIDTH
        verticalScale = metrics.heightPixels / DESIGN_HEIGHT
    }

    companion object {
        private const val DESIGN_WIDTH = 375f
        private const val DESIGN_HEIGHT = 667f

        @Volatile
        private var instance: ScreenUtils? = null

        /** One instance for the process, measured on the application's display. */
        @JvmStatic
        fun getInstance(context: Context?): ScreenUtils? {
            // The application context is preferred so no activity is held; a null context returns
            // the current instance, which is null before the first real call.
            val appContext = context?.applicationContext ?: context ?: return instance
            // Double-checked locking on the volatile field builds the instance once, even when
            // several first calls run at the same time.
            return instance ?: synchronized(this) {
                instance ?: ScreenUtils(appContext).also { instance = it }
            }
        }
    }
}
