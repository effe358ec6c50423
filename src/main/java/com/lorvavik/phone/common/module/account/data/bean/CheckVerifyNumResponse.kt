/*
 * Holds a nullable Long verifyId, unlike the String verifyId in the cancel check responses.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class CheckVerifyNumResponse(
    var verifyId: Long? = null
) {

}
