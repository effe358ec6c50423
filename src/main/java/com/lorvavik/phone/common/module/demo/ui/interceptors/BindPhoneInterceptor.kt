/*
 * Guards activity launches by checking the locally cached phone number. When it is null or empty,
 * the launch is redirected to the bind-phone activity; otherwise it continues. init must run
 * before process, because process uses the stored context. Any exception thrown while checking or
 * redirecting goes to onInterrupt instead of propagating.
 */
package com.lorvavik.phone.common.module.demo.ui.interceptors

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemo
import com.p2m.annotation.module.api.ApiLaunchActivityInterceptor
import com.p2m.core.P2M
import com.p2m.core.launcher.ILaunchActivityInterceptor
import com.p2m.core.launcher.LaunchActivityInterceptorCallback

/**
 * 检测用户绑定的手机号是否为空，为空则取启动绑定手机号界面，没有为空则直接放行.
 */
@ApiLaunchActivityInterceptor(interceptorName = "BindPhoneNum")
class BindPhoneInterceptor : ILaunchActivityInterceptor {
    private lateinit var context: Context
    override fun init(context: Context) {
        this.context = context
    }

    override fun process(callback: LaunchActivityInterceptorCallback) {

        // 失败直接 fail   成功 continue
        try {
            if (LocalCache.getPhone().isNullOrEmpty()) {
                val intentFun: (intent: Intent) -> Unit = { intent ->
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }

                val activityOfDemo = P2M.apiOf(CommonDemo::class.java).launcher.activityOfBindPhone

                callback.onRedirect(activityOfDemo.launchChannel(intentFun))
            } else {
                callback.onContinue()
            }
        } catch (e: Throwable) {
            callback.onInterrupt(e)
        }
    }
}
