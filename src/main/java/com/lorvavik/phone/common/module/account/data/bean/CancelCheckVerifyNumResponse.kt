/*
 * Same shape as CancelCheckPwdResponse: one nullable String verifyId that defaults to null.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class CancelCheckVerifyNumResponse(
        var verifyId: String? = null
)
