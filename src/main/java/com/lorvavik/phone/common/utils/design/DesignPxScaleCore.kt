/*
 * Holds the screen-to-design scale factors that the adapter uses, which init computes from display
 * metrics against a 350 by 667 design. Until init runs, both factors stay 1, so scaling leaves
 * values unchanged. onConfigChange recomputes both factors from the current display.
 */
package com.lorvavik.phone.common.utils.design

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.lorvavik.phone.common.utils.BarUtils

object DesignPxScaleCore {
    private const val DESIGN_WIDTH = 350
    private const val DESIGN_HEIGHT = 667

    private var _screenWidth = 0
    private var _screenHeight = 0
    var scaleHorizontal: Float = 1f
        private set
    var scaleVertical: Float = 1f
        private set
    var ID_status_bar_height = View.NO_ID


    val screenWidth get() = _screenWidth
    val screenHeight get() = _screenHeight

    fun init(context: Context) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val screenW = dm.widthPixels
        val screenH = dm.heightPixels
        val statusBarHeight = BarUtils.getStatusBarHeight(context)
        _screenWidth = screenW
        _screenHeight = screenH
        //适配方案：横屏就是宽高互换

        if (screenW > screenH) {
            //HorizontalOrientation
            scaleHorizontal =
                (screenH).toFloat() / DESIGN_WIDTH.toFloat()
            // Landscape gives the short side to the width factor and the long side minus the
            // status bar to the height factor, so the factors match portrait. For 1080x2340 with
            // an 80 px status bar, scaleHorizontal = 1080/350 = 3.0857 and scaleVertical =
            // 2260/667 = 3.388 in either orientation.
            scaleVertical = (screenW - statusBarHeight).toFloat() / DESIGN_HEIGHT.toFloat()

        } else {
            //VerticalOrientation
            scaleHorizontal =
                (screenW).toFloat() / DESIGN_WIDTH.toFloat()
            scaleVertical = (screenH - statusBarHeight).toFloat() / DESIGN_HEIGHT.toFloat()

        }

    }

    /**
     * Adding 0.5 and truncating rounds positive results to the nearest integer, so 16 * 3.0857 +
     * 0.5 = 49.87 becomes 49. Negatives truncate toward zero, so -10 gives -30.36 and then -30.
     */
    fun getScaleWidth(width: Int): Int {
        return ((width.toFloat()) * scaleHorizontal + 0.5f).toInt()//0.5为了四舍五入
    }

    fun getScaleHeight(height: Int): Int {
        return ((height.toFloat()) * scaleVertical + 0.5f).toInt()//0.5为了四舍五入
    }

    fun getScaleWidth(width: Float): Int {
        return ((width) * scaleHorizontal + 0.5f).toInt()//0.5为了四舍五入
    }

    fun getScaleHeight(height: Float): Int {
        return ((height) * scaleVertical + 0.5f).toInt()//0.5为了四舍五入
    }

    fun getScaleWidthFloat(width: Float): Float {
        return ((width) * scaleHorizontal)
    }

    fun getScaleHeightFloat(height: Float): Float {
        return ((height) * scaleVertical)
    }

    fun onConfigChange(context: Context) {
        init(context)
    }
}
