/*
 * Produces the contract for a launch whose input is a String and whose result is a Boolean, using
 * InputPhoneOutputBooleanResultContract.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.ui.result.contract.InputPhoneOutputBooleanResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfLoginStudentBindOKAccountClosure2 :
        Function0<ActivityResultContractCompat<String, Boolean>> {
    override fun invoke(): ActivityResultContractCompat<String, Boolean> {
        // Every call constructs a new InputPhoneOutputBooleanResultContract, so callers must pass
        // a String and read a Boolean result.
        return InputPhoneOutputBooleanResultContract()
    }
}
