/*
 * Supplies the contract for a launch that takes RoleSelectResultContract.Input and returns a Role,
 * so the result is a Role rather than an Intent or a Boolean.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfRoleSelectClosure2 :
        Function0<ActivityResultContractCompat<RoleSelectResultContract.Input, Role>> {
    override fun invoke(): ActivityResultContractCompat<RoleSelectResultContract.Input, Role> {
        // Each call constructs a new RoleSelectResultContract, and this object keeps no state of
        // its own between calls.
        return RoleSelectResultContract()
    }
}
