/*
 * Adjusts an Activity window's status and navigation bars across API levels. Below KitKat each
 * method does nothing. On KitKat it sets translucent flags. From Lollipop up it clears those
 * flags, colours the bar and adds system UI layout flags so content can draw beneath the bar. A
 * separate helper inserts a StatusBlankBar of status-bar height into the decor view and pushes a
 * title bar down by the same amount, taking that height from ScreenHelper. The flags are added to
 * whatever the window already has.
 */
package com.lorvavik.ui.resouces.screen

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.ui.StatusBlankBar

/**
 * 沉浸 相关帮助类
 * 状态栏布局
 */
@SuppressLint("ObsoleteSdkInt")
object ImmersiveHelper {
    /**
     * 隐藏系统状态栏
     * <color name="theme_status_bar_color">@android:color/transparent</color>
     * <item name="android:windowTranslucentStatus">true</item> // 透明状态栏
     */
    @Deprecated("建议在Theme中设置")
    fun compatHideStatusBar(activity: Activity) = when {
        // Below KitKat nothing changes. Otherwise requestWindowFeature must run before the content
        // view is set, or the platform throws, so this belongs early in onCreate.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> Unit
        else -> {
            //隐藏标题栏并全屏
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * 兼容状态栏沉浸
     * 宣告内容铺满整个屏幕
     * 运营页面上需要设置
     * android:fitsSystemWindows="true"  // 状态栏布局铺满屏幕
     * <color name="theme_status_bar_color">@android:color/transparent</color>
     * <item name="android:windowTranslucentStatus">false</item>
     */
    fun compatImmersiveStatusBar(activity: Activity): Unit = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> Unit // 什么也不做
        else -> activity.window.run {
            when {
                // On Lollipop and above the translucent flag is cleared so the bar's own colour
                // applies, and that colour is made transparent. LAYOUT_FULLSCREEN lets content lay
                // out under the bar, and LAYOUT_STABLE keeps insets steady when bars show or hide.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    //5.0 以上直接清除透明状态栏
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.TRANSPARENT
                    //由于statusBarColor可以自定义所以设置内容区域全屏即可
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                // Only KitKat reaches this branch, where the translucent flag is the only way to
                // let content show under the status bar.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    //仅仅透明状态栏
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }

    /**
     * 兼容状态栏透明全屏
     * 页面整个布局铺满屏幕
     * 父布局不采用 ConstraintLayout   ConstraintLayout在19版本上无效
     * 运营页面设置 android:fitsSystemWindows="false"
     * <color name="theme_status_bar_color">@android:color/transparent</color>
     * <item name="android:windowTranslucentStatus">false</item>
     */
    fun compatStatusBarTranslucent(activity: Activity): Unit = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> Unit
        else -> activity.window.run {
            when {
                // 5.0 以上才支持 透明状态栏 与 raw布局方式
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // Unlike compatImmersiveStatusBar, this keeps FLAG_TRANSLUCENT_STATUS set and
                    // never assigns statusBarColor. It also removes FLAG_FULLSCREEN so the status
                    // bar becomes visible again.
                    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
            }
        }
    }


    /**
     * 设置系统状态栏背景颜色
     */
    @TargetApi(21)
    fun setSystemStatusBarColor(
        activity: Activity,
        fromColor: Int,
        toColor: Int = fromColor,
        fraction: Float = 0F
    ) = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> Unit // 5.0 以下不支持修改
        else -> {
            // The two colours are blended by fraction, so 0 gives fromColor and 1 gives toColor.
            // With the defaults, toColor equals fromColor and the bar simply takes fromColor.
            val colorEvaluator = ArgbEvaluator()
            val curColor = colorEvaluator.evaluate(fraction, fromColor, toColor) as Int
            activity.window.statusBarColor = curColor
        }
    }


    /**
     * 兼容隐藏底部导航
     * 建议：写到主题中
     * android:windowTranslucentNavigation="true"
     */
    fun compatHideNavigation(activity: Activity): Unit = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> Unit
        else -> activity.window.run {
            when {
                // HIDE_NAVIGATION hides the bar, and IMMERSIVE_STICKY lets a swipe reveal it only
                // briefly before it hides again. LAYOUT_FULLSCREEN also extends the content under
                // the status bar.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                    // 5.0 以上才支持 透明底部栏 与 raw布局方式
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    navigationBarColor = Color.TRANSPARENT
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
            }
        }
    }


    /**
     * 修复状态栏伪沉浸效果<br>
     *
     * 动态插入StatusBlankBar + 设置其背景色 + 调整titleBar的顶部边距<br>
     *
     * 标准的系统栏沉浸请在theme中修改<br>
     */
    fun fixFullScreenForImmersiveByAttachStatusBlankBar(
        activity: Activity,
        statusColor: Int,
        titleBar: View?,
        titleMargin: Int? = null
    ): StatusBlankBar {
        // The blank bar is added as the last child of the decor view, so it draws over the top of
        // the content.
        val rootView = activity.window.decorView as ViewGroup
        var statusBlankView: StatusBlankBar? =
            rootView.findViewById(R.id.common_status_bar_view)
        // Insertion runs only when no view with common_status_bar_view is found. Repeated calls
        // then return that existing view unchanged, without recolouring it or moving titleBar.
        if (statusBlankView == null) {
            statusBlankView = StatusBlankBar(activity) //插入的statusBlankView
            statusBlankView.setBackgroundColor(statusColor) //修改系统状态栏色值
            // When titleMargin is given, it replaces the system status bar height for both the
            // bar's height and the title's top margin. ScreenHelper returns 0 if the height lookup
            // fails.
            val topSpace = titleMargin ?: ScreenHelper.getSystemStatusBarHeight(activity)
            rootView.addView(
                statusBlankView,
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    topSpace
                )
            )
            val parentView =
                rootView.findViewById<StatusBlankBar>(R.id.common_status_bar_view)
            parentView?.setId(R.id.common_status_bar_view)
            val layoutparmams =
                titleBar?.layoutParams
            // Only margin-aware layout params are changed, so a null titleBar or plain
            // LayoutParams leaves the title where it is.
            if (layoutparmams is MarginLayoutParams) {
                layoutparmams.topMargin = topSpace
            }
        }
        return statusBlankView
    }
}
