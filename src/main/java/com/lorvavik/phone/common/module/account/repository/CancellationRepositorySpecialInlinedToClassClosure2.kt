/*
 * Declares a named SimpleParser subclass whose superclass signature records OkayBaseResponse of
 * CancelCheckVerifyNumResponse, so this generic type survives erasure at runtime.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.CancelCheckVerifyNumResponse

class CancellationRepositorySpecialInlinedToClassClosure2 :
    SimpleParser<OkayBaseResponse<CancelCheckVerifyNumResponse>>()
