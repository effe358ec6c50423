/*
 * Open so RegisterResponse can reuse its fields: nullable ids, token, user type and password-state
 * flags, each null until set.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
open class LoginResponse {
    var parentSystemId : Long? = null
    var systemId : Long? = null
    var token: String? = null
    var verifyTel: String? = null
    var userType : Int? = null
    var isWeakPassword: Boolean? = null
    var parentSetPassWord: Boolean? = null
    var teacherSetPassWord: Boolean? = null
    var orgId: Long? = null
    var orgType: Long? = null
}
