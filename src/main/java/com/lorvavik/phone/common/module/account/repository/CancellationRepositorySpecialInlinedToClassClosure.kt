/*
 * Declares a named SimpleParser subclass for OkayBaseResponse of CancelCodeResponse, keeping that
 * full generic type in its superclass signature at runtime.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.CancelCodeResponse

class CancellationRepositorySpecialInlinedToClassClosure : SimpleParser<OkayBaseResponse<CancelCodeResponse>>()
