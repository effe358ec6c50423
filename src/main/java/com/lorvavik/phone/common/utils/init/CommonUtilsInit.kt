/*
 * Keeps the application context for the utils helpers; until init runs, reading the lateinit
 * context throws.
 */
package com.lorvavik.phone.common.utils.init

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object CommonUtilsInit {
    internal lateinit var context: Context

    /**
     * 初始化工具库
     */
    @JvmStatic
    fun init(context: Context) {
        CommonUtilsInit.context = context.applicationContext
    }
}
