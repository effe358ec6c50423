package com.lorvavik.phone.common.module.demo.p2m.api

import com.p2m.core.launcher.ILaunchActivityInterceptor

/**
 * 绑定手机号的Activity启动拦截器。
 */
 interface CommonDemoLaunchActivityInterceptorForBindPhoneNum : ILaunchActivityInterceptor
