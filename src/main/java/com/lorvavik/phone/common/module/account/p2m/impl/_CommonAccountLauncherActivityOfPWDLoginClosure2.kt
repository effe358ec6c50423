/*
 * A function object supplying the contract for a launch that takes a Role as input and reports a
 * Boolean result, via InputRoleOutputBooleanResultContract.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRoleOutputBooleanResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfPWDLoginClosure2 :
        Function0<ActivityResultContractCompat<Role, Boolean>> {
    override fun invoke(): ActivityResultContractCompat<Role, Boolean> {
        // The same contract class serves the PWDLoginResetPWDVerifyPhone launch too; here a new
        // instance is made for every call.
        return InputRoleOutputBooleanResultContract()
    }
}
