/*
 * Sends a bind-phone request (a role symbol and an optional system id) to an activity as a
 * Parcelable "input" extra, and turns the result into a Boolean. The launched activity reads its
 * request with getInput and calls makeSuccess to set RESULT_OK. Any other result code, such as a
 * cancel, gives false.
 */
package com.lorvavik.phone.common.module.account.ui.result.contract

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.lorvavik.phone.common.log.logD
import com.p2m.annotation.module.api.ApiUse
import com.p2m.core.launcher.ActivityResultContractCompat
import kotlinx.parcelize.Parcelize

@ApiUse
class InputBindPhoneOutputBooleanResultContract :
    ActivityResultContractCompat<InputBindPhoneOutputBooleanResultContract.Input, Boolean>() {

    @Parcelize
    @ApiUse
    data class Input(val roleSymbol: Int, val systemId: Long?) : Parcelable

    override fun inputIntoCreatedIntent(input: InputBindPhoneOutputBooleanResultContract.Input, intent: Intent) {
        intent.putExtra("input", input)
    }

    /**
     * The result intent's data is ignored, so only RESULT_OK yields true.
     */
    override fun outputFromResultIntent(resultCode: Int, intent: Intent?) =
        resultCode == Activity.RESULT_OK

    companion object {
        /**
         * Returns null if the activity was started without the "input" extra.
         */
        fun getInput(activity: Activity) =
            activity.intent.getParcelableExtra<Input>("input")

        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
            logD("BindPhone success ---> makeSuccess")
        }
    }
}
