/*
 * Holds one nullable publicKey string, null by default, kept intact by the Keep annotation.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class CancelGetPublicKeyResponse (
    var publicKey: String? = null
)
