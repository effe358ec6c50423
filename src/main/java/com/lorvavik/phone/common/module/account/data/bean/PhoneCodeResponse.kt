/*
 * Holds one nullable traceNo string, the same shape as CancelCodeResponse.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class PhoneCodeResponse (
    var traceNo: String? = null
)
