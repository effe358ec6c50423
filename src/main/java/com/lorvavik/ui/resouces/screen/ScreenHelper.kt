/*
 * Answers screen questions by asking the platform. Notch detection uses DisplayCutout from Android
 * P up. Below that it uses per-manufacturer checks through reflection or package features. The
 * status bar height comes from a reflected internal dimension id cached in
 * PxScaleCore.ID_status_bar_height. Each reflective lookup catches its exceptions and falls back
 * to false, null or 0.
 */
package com.lorvavik.ui.resouces.screen

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout

import java.lang.reflect.Method

/**
 * description： 屏幕帮助类
 *
 * 主要 提供各种尺寸 与 各种
 */
object ScreenHelper {
    /**
     * 是否有刘海屏
     */
    fun hasNotchInScreen(activity: Activity): Boolean {
        /**
         * android 9.0 及以上使用系统API判断刘海屏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is null until the decor view is attached, so calling this before
            // the window is shown reports no notch.
            val displayCutout: DisplayCutout? =
                activity.window.decorView.rootWindowInsets?.displayCutout
            return displayCutout != null
        } else {
            var result = false
            /**
             * 日常机型特征
             */
            val manufacturer = Build.MANUFACTURER
            if (manufacturer == null || manufacturer.isEmpty()) {
                return result
            }
            // Matching ignores case. Any other manufacturer reports no notch.
            if (manufacturer.equals("HUAWEI", ignoreCase = true)) {
                result = hasNotchHw(activity)
            } else if (manufacturer.equals("xiaomi", ignoreCase = true)) {
                result = hasNotchXiaoMi(activity)
            } else if (manufacturer.equals("oppo", ignoreCase = true)) {
                result = hasNotchOPPO(activity)
            } else if (manufacturer.equals("vivo", ignoreCase = true)) {
                result = hasNotchVIVO(activity)
            }
            return result
        }
    }


    private fun hasNotchVIVO(activity: Activity): Boolean {
        var result = false
        try {
            val c = Class.forName("android.util.FtFeature")
            val get = c.getMethod("isFeatureSupport", Int::class.java)
            // Invoked as a static method; any reflection failure leaves the result false.
            result = get.invoke(c, 0x0020) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    private fun hasNotchOPPO(activity: Activity): Boolean {
        return activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    private fun hasNotchXiaoMi(activity: Activity): Boolean {
        var ret = false
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val `object` =
                clazz.getMethod("getInt", String::class.java, Int::class.java)
            // Reads the system property with a default of 0, so only a value of exactly 1 counts
            // as a notch.
            ret = (`object`.invoke(clazz, "ro.miui.notch", 0) == 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ret
    }

    /**
     * Loads the class through the activity's class loader; any failure, including an absent class,
     * returns false.
     */
    private fun hasNotchHw(activity: Activity): Boolean {
        return try {
            val loader: ClassLoader = activity.classLoader
            val HwNotchSizeUtil: Class<*> =
                loader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get: Method = HwNotchSizeUtil.getMethod("hasNotchInScreen")
            get.invoke(HwNotchSizeUtil) as Boolean
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: NoSuchMethodException) {
            false
        } catch (e: Exception) {
            false
        }
    }


    /** ID_status_bar_height=-1
     * 获取系统状态高度
     */
    fun getSystemStatusBarHeight(context: Context): Int {
        //如果为 -1 说明尚未加载
        if (PxScaleCore.ID_status_bar_height == -1) {
            // The lookup runs only while the cached id is -1. If reflection fails, the id stays -1
            // and is tried again on the next call.
            val value = getAndroidSystemProperty("com.android.internal.R\$dimen", "status_bar_height")
            if (value is Int) {
                PxScaleCore.ID_status_bar_height = value
            }
        }
        // Returns 0 when the id was never resolved, otherwise that dimension's pixel size from
        // this context's resources.
        var sbar = 0
        //不为 -1 才说明加载成功
        if (PxScaleCore.ID_status_bar_height != -1) {
            //正常调用
            sbar = context.resources.getDimensionPixelSize(PxScaleCore.ID_status_bar_height)
        }
        return sbar
    }

    /**
     *  反射获取系统类的字段值，失败返回 null
     */
    fun getAndroidSystemProperty(clazzName: String, propertyName: String): Any? {
        var value: Any? = null
        try {
            // The field is read from a new instance of the class, so a missing class, field or
            // usable no-arg constructor makes the method return null.
            val clazz: Class<*> = Class.forName(clazzName)
            val field = clazz.getField(propertyName)
            value = field.get(clazz.newInstance())
        } catch (ignored: Exception) {
        }
        return value
    }
}
