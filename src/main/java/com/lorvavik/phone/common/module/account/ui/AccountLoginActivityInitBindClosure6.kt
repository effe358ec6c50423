/*
 * Observer that reacts to a phone number reported as not bound to any account by showing
 * PhoneNotBindAccountAlert with two callbacks, each starting a result launcher held by
 * AccountLoginActivity: one opens student registration, the other opens binding of an existing
 * account.
 */
package com.lorvavik.phone.common.module.account.ui

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract

/**
 * 手机号未绑定账号时的处理
 */
internal class AccountLoginActivityInitBindClosure6(private val activity: AccountLoginActivity) :
    Observer<String> {
    override fun onChanged(phone: String?) {
        PhoneNotBindAccountAlert.show(activity, {
            //没有绑定的话需要用户自己注册
            activity.registerResultLauncher.launchChannel {
                // Registration receives Role.STUDENT and the observed phone as is, even if null,
                // while the binding callback forces it non-null with !!, which throws if the
                // observed value is null.
                InputRegisterInfoOutputBooleanResultContract.Input(Role.STUDENT, phone)
            }.navigation()
        }, {
            //学生绑定验证绑定的OK账号
            activity.loginStudentBindOKAccountResultLauncher.launchChannel { phone!! }.navigation()
        }
        )
    }

}
