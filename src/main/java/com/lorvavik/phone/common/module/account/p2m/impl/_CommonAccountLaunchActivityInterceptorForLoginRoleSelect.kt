/*
 * Exposes the login role select interceptor to the launcher framework as an
 * ILaunchActivityInterceptor. Both init and process forward to a single
 * LoginRoleSelectInterceptor, so whatever init sets up is what process sees.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import android.content.Context

import androidx.annotation.WorkerThread

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLaunchActivityInterceptorForLoginRoleSelect
import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import com.p2m.core.launcher.ILaunchActivityInterceptor
import com.p2m.core.launcher.LaunchActivityInterceptorCallback

class _CommonAccountLaunchActivityInterceptorForLoginRoleSelect : CommonAccountLaunchActivityInterceptorForLoginRoleSelect,
    ILaunchActivityInterceptor {

    private val delegate = LoginRoleSelectInterceptor()

    @WorkerThread
    override fun init(context: Context) {
        delegate.init(context)
    }

    @WorkerThread
    override fun process(callback: LaunchActivityInterceptorCallback) {
        // Passes the callback through unchanged; both methods are annotated for a worker thread.
        delegate.process(callback)
    }
}
