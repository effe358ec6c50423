package com.lorvavik.phone.common.module.demo.p2m.api

import com.p2m.core.module.Module

/**
 * 模块定义，其api类型为[CommonDemoApi]。
 */
internal abstract class CommonDemo : Module<CommonDemoApi>()
