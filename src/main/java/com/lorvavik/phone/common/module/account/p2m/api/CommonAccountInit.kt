package com.lorvavik.phone.common.module.account.p2m.api

import com.p2m.core.module.ModuleInit

/**
 * CommonAccount模块初始化
 */
interface CommonAccountInit : ModuleInit
