/*
 * Launch interceptor that the module registers for the bind-phone interceptor interface. It owns
 * one BindPhoneInterceptor and forwards init and process to it, both marked for a worker thread.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import android.content.Context

import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoLaunchActivityInterceptorForBindPhoneNum
import com.lorvavik.phone.common.module.demo.ui.interceptors.BindPhoneInterceptor
import com.p2m.core.launcher.ILaunchActivityInterceptor
import com.p2m.core.launcher.LaunchActivityInterceptorCallback

/**
 * 委托给[BindPhoneInterceptor]的拦截器实现。
 */
internal class _CommonDemoLaunchActivityInterceptorForBindPhoneNum :
    CommonDemoLaunchActivityInterceptorForBindPhoneNum, ILaunchActivityInterceptor {

    private val delegate = BindPhoneInterceptor()

    @WorkerThread
    override fun init(context: Context) {
        delegate.init(context)
    }

    @WorkerThread
    override fun process(callback: LaunchActivityInterceptorCallback) {
        // The delegate gets the callback directly, so it alone decides how the launch continues.
        delegate.process(callback)
    }
}
