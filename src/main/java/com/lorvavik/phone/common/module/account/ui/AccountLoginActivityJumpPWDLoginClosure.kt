/*
 * Returns the Role it was constructed with on every call, supplying a captured role wherever a
 * role-producing function is expected.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.data.event.Role

internal class AccountLoginActivityJumpPWDLoginClosure(private val role: Role) : () -> Role {
    override fun invoke(): Role {
        return role
    }

}
