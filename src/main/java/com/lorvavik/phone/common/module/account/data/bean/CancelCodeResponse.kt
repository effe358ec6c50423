/*
 * Wraps one nullable traceNo string, null by default, under Keep so shrinking leaves it intact.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class CancelCodeResponse (
    var traceNo: String? = null
)
