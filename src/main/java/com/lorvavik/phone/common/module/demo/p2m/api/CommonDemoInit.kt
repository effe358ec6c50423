package com.lorvavik.phone.common.module.demo.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * 模块初始化的接口定义。
 */
interface CommonDemoInit : ModuleInit
