/*
 * Binds SimpleParser to an OkayBaseResponse carrying CheckVerifyNumResponse, which
 * PwdRepository.checkVerifyCode hands to toParser.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.CheckVerifyNumResponse

class CheckVerifyNumParser : SimpleParser<OkayBaseResponse<CheckVerifyNumResponse>>()
