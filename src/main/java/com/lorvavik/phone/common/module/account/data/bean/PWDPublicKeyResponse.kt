/*
 * Holds one nullable publicKey string, the same shape as CancelGetPublicKeyResponse.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class PWDPublicKeyResponse(
    var publicKey: String? = null
)
