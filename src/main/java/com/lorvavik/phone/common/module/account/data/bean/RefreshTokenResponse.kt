/*
 * Open class carrying one nullable token string, null by default, so subclasses can extend it.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
open class RefreshTokenResponse(
    var token: String? = null
)
