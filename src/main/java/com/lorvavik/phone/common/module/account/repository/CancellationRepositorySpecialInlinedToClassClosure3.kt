/*
 * Fixes SimpleParser's type argument to OkayBaseResponse of CancelAccountResponse in a named
 * class, so the generic type is readable at runtime.
 */
package com.lorvavik.phone.common.module.account.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.module.account.data.bean.CancelAccountResponse

class CancellationRepositorySpecialInlinedToClassClosure3 : SimpleParser<OkayBaseResponse<CancelAccountResponse>>()
