/*
 * Supplies the contract whose input is InputResetPWDOutputBooleanResultContract.Input and whose
 * result is a Boolean, so launch arguments travel in that nested Input type.
 */
package com.lorvavik.phone.common.module.account.p2m.impl

import com.lorvavik.phone.common.module.account.ui.result.contract.InputResetPWDOutputBooleanResultContract
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlin.jvm.functions.Function0

internal object _CommonAccountLauncherActivityOfPWDLoginResetPWDClosure2 :
        Function0<ActivityResultContractCompat<InputResetPWDOutputBooleanResultContract.Input, Boolean>> {
    override fun invoke(): ActivityResultContractCompat<InputResetPWDOutputBooleanResultContract.Input, Boolean> {
        // A fresh InputResetPWDOutputBooleanResultContract is returned each time invoke runs, and
        // the singleton keeps no fields.
        return InputResetPWDOutputBooleanResultContract()
    }
}
