/*
 * Sends a role and an optional phone to a registration-info activity as a Parcelable "input"
 * extra. The activity reads them back with getInput and calls makeSuccess when it succeeds. The
 * caller gets true only for RESULT_OK; any data in the result intent is ignored.
 */
package com.lorvavik.phone.common.module.account.ui.result.contract

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.lorvavik.phone.common.module.account.data.event.Role
import com.p2m.annotation.module.api.ApiUse
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlinx.parcelize.Parcelize

class InputRegisterInfoOutputBooleanResultContract :
    ActivityResultContractCompat<InputRegisterInfoOutputBooleanResultContract.Input, Boolean>() {

    @Parcelize
    @ApiUse
    data class Input(val role: Role, val phone: String?): Parcelable

    override fun inputIntoCreatedIntent(input: Input, intent: Intent) {
        intent.putExtra("input", input)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?) =
        resultCode == Activity.RESULT_OK

    companion object {
        /**
         * Reads the same "input" key that inputIntoCreatedIntent writes, so the two must stay in
         * sync. Returns null if the extra is missing.
         */
        fun getInput(activity: Activity) =
            activity.intent.getParcelableExtra<Input>("input")

        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
