/*
 * Returns a contract that takes a Role in and yields a Boolean, the same input and result types as
 * the PWDLogin launch uses.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRoleOutputBooleanResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfPWDLoginResetPWDVerifyPhoneClosure2 :
        Function0<ActivityResultContractCompat<Role, Boolean>> {
    override fun invoke(): ActivityResultContractCompat<Role, Boolean> {
        // Each call creates a separate InputRoleOutputBooleanResultContract instance rather than
        // sharing the one made for PWDLogin.
        return InputRoleOutputBooleanResultContract()
    }
}
