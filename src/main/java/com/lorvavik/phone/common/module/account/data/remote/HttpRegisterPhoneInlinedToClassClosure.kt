package com.lorvavik.phone.common.module.account.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.RegisterResponse

/**
 * desc:注册手机号
 */
class HttpRegisterPhoneInlinedToClassClosure: SimpleParser<OkayBaseResponse<RegisterResponse>>()
