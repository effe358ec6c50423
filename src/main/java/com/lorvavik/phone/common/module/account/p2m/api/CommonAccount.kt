package com.lorvavik.phone.common.module.account.p2m.api

import com.p2m.core.module.Module

/**
 * 公共账号模块
 * 登录、注册等.
 */
abstract class CommonAccount: Module<CommonAccountApi>()
