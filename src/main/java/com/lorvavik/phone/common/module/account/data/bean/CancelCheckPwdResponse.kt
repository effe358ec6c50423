/*
 * Holds one nullable String verifyId, null by default, and is marked Keep against shrinking.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class CancelCheckPwdResponse(
        var verifyId: String? = null
)
