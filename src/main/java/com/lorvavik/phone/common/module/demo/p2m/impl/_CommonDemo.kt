/*
 * The concrete module ties the API and init implementations together, creating each lazily on
 * first access. At construction it declares a dependency on CommonAccount and registers the
 * bind-phone launch interceptor under its interface class.
 */
package com.lorvavik.phone.common.module.demo.p2m.impl

import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemo
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoApi
import com.lorvavik.phone.common.module.demo.p2m.api.CommonDemoLaunchActivityInterceptorForBindPhoneNum
import com.p2m.core.module.ModuleInit

internal class _CommonDemo : CommonDemo() {
    override val api: CommonDemoApi by lazy {
        _CommonDemoApi()
    }

    /**
     * 模块的[ModuleInit]实例。
     */
    override val init: ModuleInit by lazy {
        _CommonDemoInit()
    }

    init {
        dependOn("CommonAccount")
        collectInterceptorForLaunchActivity(
            CommonDemoLaunchActivityInterceptorForBindPhoneNum::class,
            _CommonDemoLaunchActivityInterceptorForBindPhoneNum()
        )
    }
}
