/*
 * Produces a contract taking InputRegisterPhoneVerifyOutputBooleanResultContract.Input and giving
 * a Boolean, the same input and result types as the RegisterStudent launch.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterPhoneVerifyOutputBooleanResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfRegisterTeacherClosure2 :
        Function0<ActivityResultContractCompat<InputRegisterPhoneVerifyOutputBooleanResultContract.Input, Boolean>> {
    override fun invoke(): ActivityResultContractCompat<InputRegisterPhoneVerifyOutputBooleanResultContract.Input, Boolean> {
        // A separate instance is made on each call, so nothing is shared with the RegisterStudent
        // launch beyond the contract class itself.
        return InputRegisterPhoneVerifyOutputBooleanResultContract()
    }
}
