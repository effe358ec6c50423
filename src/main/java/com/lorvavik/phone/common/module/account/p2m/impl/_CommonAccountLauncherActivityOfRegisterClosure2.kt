/*
 * Supplies the contract whose input is InputRegisterInfoOutputBooleanResultContract.Input and
 * whose result is a Boolean, so the caller bundles its launch data in that nested Input type.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfRegisterClosure2 :
        Function0<ActivityResultContractCompat<InputRegisterInfoOutputBooleanResultContract.Input, Boolean>> {
    override fun invoke(): ActivityResultContractCompat<InputRegisterInfoOutputBooleanResultContract.Input, Boolean> {
        // Each invoke builds a new InputRegisterInfoOutputBooleanResultContract, and the singleton
        // object holds no state between calls.
        return InputRegisterInfoOutputBooleanResultContract()
    }
}
