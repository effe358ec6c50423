/*
 * Colors an Activity's status bar and reads the system status bar height. From Lollipop on,
 * makeStatusBarColor sets the window color directly. Below that it calls setStatusBarColor, which
 * makes the bar translucent, tints it with SystemBarTintManager and pads the content view down by
 * getStatusBarHeight.
 */
package com.lorvavik.phone.common.utils.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.readystatesoftware.systembartint.SystemBarTintManager

object StatusBarUtil {

    /**
     * 设置状态栏颜色，Android6.0以上同时设置为浅色状态栏（深色文字）
     */
    fun makeStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = activity.window
            val decorView: View = window.decorView
            window.statusBarColor = color
            // Assigning systemUiVisibility replaces any flags already set on the decor view; the
            // light-status-bar flag makes the bar icons draw dark over the chosen color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            // Below Lollipop the color argument is not used, and the bar is tinted opaque white.
            setStatusBarColor(activity, Color.parseColor("#FFFFFFFF"))
        }
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context?): Int {
        // Stays 0 when the context is null or the platform dimen status_bar_height is not found,
        // since getIdentifier then returns 0.
        var result = 0
        if (context != null) {
            val resourceId: Int =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
        }
        return result
    }

    /**
     * 设置沉浸式状态栏
     */
    private fun setStatusBarImmerse(activity: Activity?) {
        // The translucent-status flag lets window content extend under the status bar, which is
        // why setStatusBarColor then pads the content view.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }


    /**
     * 设置状态栏的颜色
     */
    private fun setStatusBarColor(activity: Activity, statusColor: Int) {
        setStatusBarImmerse(activity)

        // 创建状态栏的管理实例
        val tintManager = SystemBarTintManager(activity)
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true)
        // 设置状态栏颜色
        tintManager.setStatusBarTintColor(statusColor)

        // Android 5.0 以上直接设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = activity.window
            window.statusBarColor = statusColor
        }

        // 给内容视图预留状态栏高度的顶部内边距
        val window: Window = activity.window
        // Only the top padding is replaced, with the bar height; left, right and bottom padding
        // are kept as they were.
        val contentView: View? = window.decorView.findViewById(android.R.id.content)
        if (contentView != null) {
            contentView.setPadding(
                contentView.paddingLeft, getStatusBarHeight(
                    activity
                ), contentView.paddingRight, contentView.paddingBottom
            )
        }
    }
}
