/*
 * Supplies the registration input used from the login view: the role is fixed to Role.STUDENT and
 * no phone is given, unlike the not-bound flow, which passes the observed phone.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract

internal object AccountLoginActivityInitViewClosure7x1 :
    () -> InputRegisterInfoOutputBooleanResultContract.Input {
    override fun invoke(): InputRegisterInfoOutputBooleanResultContract.Input {
        return InputRegisterInfoOutputBooleanResultContract.Input(Role.STUDENT, null)
    }
}
