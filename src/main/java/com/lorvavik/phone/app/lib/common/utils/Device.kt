/*
 * Reads the installed package's version through LibCommonInit's context, plus screen metrics from
 * resources. Each version read queries the package manager again and falls back to 0 or an empty
 * string.
 */
package com.lorvavik.phone.app.lib.common.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.lorvavik.phone.app.lib.common.init.LibCommonInit

/**
 * The app's version and the screen's sizes.
 */
object Device {

    private fun packageInfo(): PackageInfo? = runCatching {
        LibCommonInit.context.packageManager.getPackageInfo(LibCommonInit.context.packageName, 0)
    }.getOrNull()

    /** Version code of the installed package; 0 when it cannot be read. */
    val versionCode: Int
        get() = packageInfo()?.let {
            // From Android P the long code is narrowed with toInt, which keeps its low 32 bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode.toInt()
            else @Suppress("DEPRECATION") it.versionCode
        } ?: 0

    /**
     * The property above already compiles to getVersionCode() on the JVM, so this function needs
     * another JVM name to avoid a clash.
     */
    @JvmName("versionCodeOf")
    fun getVersionCode(): Int = versionCode

    /** Version name of the installed package; empty when it cannot be read. */
    @JvmStatic
    fun getVersionName(): String = packageInfo()?.versionName ?: ""

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

    /** Height of the system status bar in pixels; 0 when the system names none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
