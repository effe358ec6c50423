/*
 * verifyId is a non-null Long defaulting to 0, unlike the nullable verifyId types elsewhere.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class PhoneCodeCheckResponse(
    var verifyId: Long = 0
)
