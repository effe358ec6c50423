/*
 * Supplies role-selection input by reading LoginRoleSelectInterceptor.roleSelectInput on every
 * call, so whatever that property holds at that moment is used, rather than a list built here.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract

internal object AccountLoginActivityNavigationRoleSelectClosure : () -> RoleSelectResultContract.Input {
    override fun invoke(): RoleSelectResultContract.Input {
        return LoginRoleSelectInterceptor.roleSelectInput
    }
}
