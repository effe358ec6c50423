/*
 * Carries the role, phone and verifyId that a password-reset screen needs, and reports back only
 * whether the reset succeeded. The caller's Input is stored under the "input" extra. The launched
 * activity reads it back with getInput and calls makeSuccess before it finishes. Any other result
 * code, including a cancel, is read as false.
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
 * 输入重置密码需要的参数，返回一个布尔值，表示是否成功
 */
class InputResetPWDOutputBooleanResultContract: ActivityResultContractCompat<InputResetPWDOutputBooleanResultContract.Input, Boolean>() {
    @Parcelize
    @ApiUse
    data class Input(
        val role: Role,
        val phone: String,
        val verifyId: Long,
    ): Parcelable

    override fun inputIntoCreatedIntent(input: Input, intent: Intent) {
        intent.putExtra("input", input)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }

    companion object {
        /**
         * Returns null when the activity was started without an "input" extra.
         */
        fun getInput(activity: Activity): Input? {
            return activity.intent.getParcelableExtra("input")
        }

        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
