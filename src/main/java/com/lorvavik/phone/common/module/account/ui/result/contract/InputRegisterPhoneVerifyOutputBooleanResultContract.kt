/*
 * Hands a phone number and a verify id to a verification activity as a Parcelable "input" extra.
 * The activity retrieves them with getInput and calls makeSuccess when it succeeds. The contract
 * reports true only for RESULT_OK and ignores the result intent.
 */
package com.lorvavik.phone.common.module.account.ui.result.contract

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.p2m.annotation.module.api.ApiUse
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlinx.parcelize.Parcelize

class InputRegisterPhoneVerifyOutputBooleanResultContract :
    ActivityResultContractCompat<InputRegisterPhoneVerifyOutputBooleanResultContract.Input, Boolean>() {

    @Parcelize
    @ApiUse
    data class Input(val phone: String, val verifyId: Long): Parcelable

    override fun inputIntoCreatedIntent(input: Input, intent: Intent) {
        intent.putExtra("input", input)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?) =
        resultCode == Activity.RESULT_OK

    companion object {
        /**
         * Returns null if the activity was not launched through this contract, since no "input"
         * extra is present then.
         */
        fun getInput(activity: Activity) =
            activity.intent.getParcelableExtra<Input>("input")

        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
