/*
 * Holds library-wide settings and runs one-time setup: init stores the debug flag in both OkayUrls
 * and isDebug, keeps the context, then starts networking, notification channels and Bridge in that
 * order.
 */
package com.lorvavik.phone.app.lib.common.init

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.bridge.Bridge
import com.lorvavik.phone.app.lib.common.config.NotificationChannelMgr
import com.lorvavik.phone.app.lib.common.http.student.zhongxu.OkayHttpInitializer
import com.lorvavik.phone.app.lib.common.http.teacher.zhongxu.HttpClient

/**
 * @decs: 初始化
 */
@SuppressLint("StaticFieldLeak")
object LibCommonInit {

    /**
     * isDebug
     * true:debug环境
     * false:release环境
     */
    @JvmStatic
    var isDebug: Boolean = false

    /**
     * Lateinit, so reading it before init has run throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    internal lateinit var context: Context

    fun init(context: Context, isDebugAPK: Boolean) {
        OkayUrls.isDebugAPK = isDebugAPK
        isDebug = isDebugAPK
        this.context = context
        //自定义网络初始化工具
        OkayHttpInitializer
        // Runs after OkayHttpInitializer, whose bare reference above only forces that object's
        // initialization.
        HttpClient.initNetWork()
        NotificationChannelMgr.init()
        // The cast requires that the passed context's applicationContext is an Application.
        Bridge.init(context.applicationContext as Application)
    }
}
