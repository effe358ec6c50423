/*
 * Holds the global design-to-device scale factors. init reads the display size and status bar
 * height, and the getScale functions multiply design pixels by those factors. Until init runs,
 * both factors stay 1, so scaling only rounds. onConfigChange recomputes the factors from the
 * current display.
 */
package com.lorvavik.jx.ocr.internal.screen

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object PxScaleCore {

    /**
     * 设计稿基准尺寸
     */
    private const val STANDARD_WIDTH = 350
    private const val STANDARD_HEIGHT = 667

    var scaleHorizontal = 1f
        private set
    var scaleVertical = 1f
        private set
    private var _screenWidth = 0
    private var _screenHeight = 0

    var ID_status_bar_height = -1

    /**
     * 初始化适配参数
     * @param context
     */
    fun init(context: Context) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        val statusBarHeight = ScreenHelper.getSystemStatusBarHeight(context)
        _screenWidth = width
        _screenHeight = height
        // In landscape the shorter side, the height, is treated as the design width, and the
        // status bar is taken off the longer side. Portrait example: 1080x1920 with a 72 px status
        // bar gives scaleHorizontal 1080/350 ≈ 3.086 and scaleVertical 1848/667 ≈ 2.771.
        if (width > height) {//横屏
            scaleHorizontal = height / STANDARD_WIDTH.toFloat()
            scaleVertical = (width - statusBarHeight) / STANDARD_HEIGHT.toFloat()
        } else {
            scaleHorizontal = width / STANDARD_WIDTH.toFloat()
            scaleVertical = (height - statusBarHeight) / STANDARD_HEIGHT.toFloat()
        }
    }

    fun getScaleWidth(width: Int): Int {
        // Adding 0.5 before toInt rounds positive results to the nearest integer: 10 × 3.086 + 0.5
        // = 31.36 becomes 31. Negative results truncate toward zero instead, so -10 gives -30.
        return (width * scaleHorizontal + 0.5f).toInt()
    }


    fun getScaleHeight(height: Int): Int {
        return (height * scaleVertical + 0.5f).toInt()
    }

    fun getScaleWidth(width: Float): Int {
        return (width * scaleHorizontal + 0.5f).toInt()
    }

    fun getScaleHeight(height: Float): Int {
        return (height * scaleVertical + 0.5f).toInt()
    }

    val screenWidth: Int
        get() = _screenWidth

    val screenHeight: Int
        get() = _screenHeight

    fun getScaleWidthFloat(width: Float): Float {
        return width * scaleHorizontal
    }

    fun getScaleHeightFloat(height: Float): Float {
        return height * scaleVertical
    }

    /**
     * 屏幕发生变化
     * @param context
     */
    fun onConfigChange(context: Context) {
        // Recomputes both factors; values already written into views are left as they are.
        init(context)
    }

}
