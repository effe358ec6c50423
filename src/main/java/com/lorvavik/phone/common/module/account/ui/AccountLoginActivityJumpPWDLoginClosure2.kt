/*
 * Singleton function that always returns Role.PT, the fixed-role counterpart of
 * AccountLoginActivityJumpPWDLoginClosure.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.data.event.Role

internal object AccountLoginActivityJumpPWDLoginClosure2 : () -> Role {
    override fun invoke(): Role {
        return Role.PT
    }
}
