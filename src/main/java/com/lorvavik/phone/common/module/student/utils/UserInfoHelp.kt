/*
 * Reads the logged-in student's uid through the P2M CommonAccount service.
 */
package com.lorvavik.phone.common.module.student.utils

import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.p2m.core.P2M

import kotlin.reflect.KClass

object UserInfoHelp {

    private val commonAccount: KClass<CommonAccount> = CommonAccount::class

    fun getStudentUid(): Long? {
        val loginUserInfo =
            P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()

        // Null when no student user info is returned.
        return loginUserInfo?.uid
    }
}
