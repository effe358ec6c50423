/*
 * Switches an activity's window between status bar and navigation bar display modes by setting
 * window flags, bar colors and decor view system UI visibility flags, and can insert a colored
 * placeholder bar under a transparent status bar. Each method branches on the running API level:
 * below KitKat it does nothing, on KitKat it falls back to translucent flags, and on Lollipop and
 * later it sets bar colors and layout flags. The object holds no state of its own. The placeholder
 * bar is found again through its view ID on the decor view, and its default height comes from
 * ScreenHelper.
 */
package com.lorvavik.jx.ocr.internal.screen

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.lorvavik.jx.ocr.R

@SuppressLint("ObsoleteSdkInt")
object ImmersiveHelper {

    /**
     * 隐藏状态栏
     */
    @Deprecated("建议在Theme中设置")
    fun compatHideStatusBar(activity: Activity) {
        // Below KitKat the window is left untouched, so the activity keeps its normal status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            return
        }
        // The platform accepts window features only before the content view is set, so this method
        // has to run before setContentView, otherwise the request throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

    }

    /**
     * 准备完全沉浸式的状态栏(效果:页面背景图布局到状态栏之上，呈现一种完全沉浸式的效果)
     * *
     * 要达到效果：需要满足三个条件,否则效果会打折扣:
     *
     *
     * 在Activity的根布局添加属性 ：`android:fitsSystemWindows="true"` 或者在根布局设置android:paddingTop="@dimen/status_bar_height",
     * 这样Activity可绘制区域时全屏，但显示的内容区不包括状态栏;
     *
     *
     * 在Activity根布局添加背景图片([.setBackgroundResource]),
     * 由于状态栏的内容(字体颜色)是动态，所以状态栏透明后，背景图必须有来展现深色或者浅色；
     *
     *
     * 状态栏的内容(字体图标颜色)跟着背景图片的深色与浅色改变而改变，
     * 只需要在在Activity的生命周期[AppCompatActivity.onEnterAnimationComplete]中加载即可
     *
     */
    fun compatImmersiveStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val window = activity.window
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                // 关闭状态栏透明效果
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Colors set on the window take effect only while this flag is on, which is why it
                // is added before statusBarColor is assigned.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT// 更改状态栏颜色
                // The new flags are ORed into the current visibility, so flags set earlier by
                // other code stay in place.
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                        // 允许应用程序的窗口在系统状态栏后面绘制，并且不隐藏。
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // 保持布局稳定
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        )
            }
            // KitKat has no statusBarColor, so a translucent status bar is the closest effect
            // available there.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                //透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * 准备完全沉浸式的状态栏(效果:页面背景图填充到状态栏之上，呈现一种透明状态栏的效果)
     * *
     * 要达到效果：需要满足条件：
     *
     *
     * 在Activity的根布局添加属性 ：`android:fitsSystemWindows="true"` 或者在根布局设置android:paddingTop="@dimen/status_bar_height",
     * 这样Activity可绘制区域时全屏，但显示的内容区不包括状态栏
     *
     */
    fun compatStatusBarTranslucent(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val window = activity.window
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                //取消全屏，设置透明状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.decorView.systemUiVisibility =  (
                        // 允许应用程序的窗口在系统状态栏后面绘制，并且不隐藏。
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or window.decorView.systemUiVisibility
                                // 保持布局稳定
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        )
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                //透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setSystemStatusBarColor(activity: Activity, fromColor: Int, toColor: Int = fromColor,fraction :Float = 0f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val evaluator = ArgbEvaluator()
            // ArgbEvaluator blends the colors by fraction, where 0 gives fromColor and 1 gives
            // toColor. With the defaults (toColor = fromColor, fraction 0) the method simply sets
            // fromColor.
            val evaluate = evaluator.evaluate(fraction, fromColor, toColor) as Int
            activity.window.statusBarColor = evaluate
        }
    }


    /**
     * 隐藏底部导航栏
     */
    fun compatHideNavigation(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        val window = activity.window
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                // 关闭导航栏透明效果
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.navigationBarColor = Color.TRANSPARENT// 更改导航栏颜色
                // HIDE_NAVIGATION together with IMMERSIVE_STICKY keeps the navigation bar hidden,
                // and a swipe shows it only briefly. LAYOUT_FULLSCREEN also lets the content lay
                // out behind the status bar.
                window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                                                                 // 隐藏导航栏
                                                                 or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                                 // 保持布局稳定
                                                                 or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                                 // 粘性沉浸模式
                                                                 or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                                 // 允许应用程序的窗口在系统状态栏后面绘制，并且不隐藏。
                                                                 or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
            }
            // On KitKat the navigation bar is only made translucent, not hidden.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                //透明虚拟导航栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
    }


    /**
     * 在沉浸式activity的白条区域,添加一个空白条
     *
     * @param statusColor 状态栏颜色
     * @param titleBar 标题栏view
     * @param titleMargin 顶部margin 如果需要，请设为预期高度  默认 StatusBar 高度
     */
    fun fixFullScreenForImmersiveByAttachStatusBlankBar(activity:Activity,statusColor: Int,titleBar: View?,titleMargin: Int? = null): View =
            activity.window.decorView.run {
                with(this as ViewGroup) {
                    // A bar added by an earlier call is found by its ID and returned as is. On
                    // that path statusColor, titleMargin and titleBar are ignored, so the color,
                    // height and title margin keep their first values.
                    findViewById<View?>(R.id.ocr_status_bar_view)
                            ?: View(activity).apply {
                                setBackgroundColor(statusColor)
                            }.also {
                                // Without titleMargin the bar takes the status bar height, which
                                // is 0 when ScreenHelper cannot resolve the system resource. With
                                // titleMargin = 48 the bar is 48 pixels tall.
                                val height = titleMargin ?: ScreenHelper.getSystemStatusBarHeight(activity)
                                // 添加 view
                                val params = LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        height)
                                // The bar is appended as the last child of the decor view. Its
                                // LinearLayout params carry only width and height.
                                addView(it, params)

                                // 设置ID，便于下次查找复用
                                it.id = R.id.ocr_status_bar_view

                                // 重置标题topMargin
                                (titleBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                    // The title is pushed down by the same height as the bar, for
                                    // example 48 pixels in the case above. A titleBar whose params
                                    // carry no margins is left unchanged.
                                    topMargin = height
                                }
                            }
                }
            }

}
