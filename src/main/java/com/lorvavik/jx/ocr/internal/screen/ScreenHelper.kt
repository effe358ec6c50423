/*
 * Reports whether the screen has a notch and how tall the system status bar is in pixels. On
 * Android P and later the notch check uses the platform display cutout. Older versions pick a
 * check by Build.MANUFACTURER, and each of these checks answers false when it fails. The ID of the
 * status bar height resource is resolved by reflection and cached in the shared DesignPxScaleCore
 * field.
 */
package com.lorvavik.jx.ocr.internal.screen

import android.app.Activity
import android.content.Context
import android.os.Build
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore

object ScreenHelper {
    fun hasNotchInScreen(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // rootWindowInsets is null until the decor view is attached, so calling this any
            // earlier reports no notch.
            val notch = activity.window.decorView.rootWindowInsets?.displayCutout
            return notch != null
        }
        // Manufacturer names are compared ignoring case. An empty name or any unlisted
        // manufacturer counts as having no notch.
        return if (Build.MANUFACTURER.isNullOrEmpty()) false
        else when {
            Build.MANUFACTURER.equals("HUAWEI", true) -> hasNotchHw(activity)
            Build.MANUFACTURER.equals("xiaomi", true) -> hasNotchXiaoMi(activity)
            Build.MANUFACTURER.equals("oppo", true) -> hasNotchOPPO(activity)
            Build.MANUFACTURER.equals("vivo", true) -> hasNotchVIVO(activity)
            else -> false
        }
    }


    /**
     * 判断vivo是否有凹槽
     */
    private fun hasNotchVIVO(activity: Activity): Boolean {
        return try {
            val ftFeature = Class.forName("android.util.FtFeature")
            val method = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // Any reflection failure, such as the class being absent, is logged and yields false.
            method.invoke(ftFeature, 0x00000020) as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 判断oppo是否有凹槽
     */
    private fun hasNotchOPPO(activity: Activity): Boolean {
        return activity.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    /**
     * 判断Xiaomi是否有凹槽
     */
    private fun hasNotchXiaoMi(activity: Activity): Boolean {
        return try {
            val mSystemProperties = Class.forName("android.os.SystemProperties")
            // Only a stored value of exactly 1 counts as a notch. An unset property reads as the
            // default 0.
            val notch = mSystemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            (notch.invoke(mSystemProperties, "ro.miui.notch", 0) as Int) == 1
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 检测华为设备是否有凹槽
     */
    private fun hasNotchHw(activity: Activity): Boolean {
        try {
            val hwNotchSizeUtil = activity.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get = hwNotchSizeUtil.getMethod("hasNotchInScreen")
            return get.invoke(hwNotchSizeUtil) as Boolean
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 获取系统状态栏高度
     */
    fun getSystemStatusBarHeight(context: Context): Int {
        // -1 means the resource ID is not resolved yet. Once it is resolved, it is reused by every
        // later call.
        if (DesignPxScaleCore.ID_status_bar_height == -1) {
            getAndroidSystemProperty("com.android.internal.R\$dimen", "status_bar_height").let {
                // If the lookup fails, the field stays -1 and the reflection runs again on the
                // next call.
                DesignPxScaleCore.ID_status_bar_height = (it as? Int) ?: DesignPxScaleCore.ID_status_bar_height
            }
        }
        return if (DesignPxScaleCore.ID_status_bar_height == -1) {
            0
        } else {
            context.resources.getDimensionPixelSize(DesignPxScaleCore.ID_status_bar_height)
        }
    }

    fun getAndroidSystemProperty(clazzName: String, propertyName: String): Any? {
        return try {
            val clazz = Class.forName(clazzName)
            // Any exception, whether from the class, the field or the constructor, becomes null.
            clazz.getField(propertyName).get(clazz.newInstance())
        } catch (e: Exception) {
            null
        }
    }


}
