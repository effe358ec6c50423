/*
 * Builds the role-selection input shown before registration: a title, a subtitle, a true flag and
 * destination REGISTER, plus a list of choices, each pairing a Role with a display label and a
 * code string.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract

internal object AccountLoginActivityInitViewClosure7x2 : () -> RoleSelectResultContract.Input {
    override fun invoke(): RoleSelectResultContract.Input {
        // Only PARENT and TEACHER are offered, and a new list is created on every call. Student
        // registration uses its own input.
        return RoleSelectResultContract.Input(arrayListOf(RoleSelectResultContract.Input.Item(Role.PARENT, "我是家长", "PARENT")
            , RoleSelectResultContract.Input.Item(Role.TEACHER, "我是教职工", "FACULTY")), "请选择您的角色", "请从下面选择您的角色，享受OK专属服务", true, RoleSelectResultContract.Input.To.REGISTER)
    }
}
