/*
 * Passes a Role to the launched activity under the "input" extra and turns its result code into a
 * Boolean, which is true only for RESULT_OK. getInput returns the bare Role, not the nested Input
 * type, and makeSuccess sets RESULT_OK without a data intent.
 */
package com.lorvavik.phone.common.module.account.ui.result.contract

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.lorvavik.phone.common.module.account.data.event.Role
import com.p2m.annotation.module.api.ApiUse
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlinx.parcelize.Parcelize

/**
 * 输入角色，返回一个布尔值，表示是否成功
 */
class InputRoleOutputBooleanResultContract: ActivityResultContractCompat<Role, Boolean>() {
    @Parcelize
    @ApiUse
    data class Input(val role: Role, val phone: String): Parcelable

    override fun inputIntoCreatedIntent(input: Role, intent: Intent) {
        // The cast makes Kotlin pick the Parcelable overload of putExtra, so getInput can read the
        // Role back with getParcelableExtra.
        intent.putExtra("input", input as Parcelable)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }

    companion object {
        fun getInput(activity: Activity): Role? {
            return activity.intent.getParcelableExtra("input")
        }

        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
