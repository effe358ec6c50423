/*
 * Holds horizontal and vertical scale factors that map sizes from a 350 x 667 design onto the
 * current display. init computes them from the display metrics, with the status bar height
 * subtracted from the vertical side. The factors stay 1 until init runs, and onConfigChange
 * recomputes them.
 */
package com.lorvavik.ui.resouces.screen

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * description： px 缩放核心插件包
 *
 * 非dp TextSize
 */
object PxScaleCore {
    private const val STANDARD_WIDTH = 350
    private const val STANDARD_HEIGHT = 667

    var scaleHorizontal: Float = 1f
        private set

    var scaleVertical: Float = 1f
        private set

    /**
     * 每个设备的这个值都不一定一样
     * 所以这里设置为 -1
     */
    var ID_status_bar_height = -1

    fun init(context: Context) {
        // 获得屏幕宽高
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        val w: Int = outMetrics.widthPixels
        val h: Int = outMetrics.heightPixels
        //获取状态栏高度
        val statusHeight = ScreenHelper.getSystemStatusBarHeight(context)
        // In landscape the short side is treated as the width. A 1920x1080 display with a 63 px
        // status bar gives 1080/350 ≈ 3.086 horizontally and 1857/667 ≈ 2.784 vertically.
        if (w > h) {
            // 横屏 基准以 宽 正放
            scaleHorizontal = h.toFloat() / STANDARD_WIDTH
            scaleVertical = (w - statusHeight).toFloat() / STANDARD_HEIGHT
        } else {
            // 竖屏
            scaleHorizontal = w.toFloat() / STANDARD_WIDTH
            /**
             * view最先绘制的位置是不会被statusBar 覆盖的，
             * 所以对于默认的占屏应当要减去状态栏高度
             */
            scaleVertical = (h - statusHeight).toFloat() / STANDARD_HEIGHT
        }

    }


    fun getScaleWidth(width: Int): Int {
        //四舍五入并且放回Int , 后面加上 0.5f 目的是解决小数点计算畸变 (int)(35.49999) = 35 if we add 0.5f it equals=35 (int)(35.500001) = 36
        return (width * scaleHorizontal + 0.5f).toInt()
    }

    fun getScaleHeight(height: Int): Int {
        // Rounds half up for positive sizes: with a factor of 2.784, 100 becomes 278.4 and then
        // 278.
        return (height * scaleVertical + 0.5f).toInt()
    }

    fun getScaleWidth(width: Float): Int {
        //四舍五入并且放回Int , 后面加上 0.5f 目的是解决小数点计算畸变 (int)(35.49999) = 35 if we add 0.5f it equals=35 (int)(35.500001) = 36
        return (width * scaleHorizontal + 0.5f).toInt()
    }

    fun getScaleHeight(height: Float): Int {
        return (height * scaleVertical + 0.5f).toInt()
    }


    fun onConfigChange(context: Context) {
        init(context)
    }

}
