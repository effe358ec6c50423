/*
 * Passes a phone string to an activity as the "input" extra. The result is true only if that
 * activity called makeSuccess, setting RESULT_OK, before it finished. There is no getInput here,
 * so the activity must read the string extra itself.
 */
package com.lorvavik.phone.common.module.account.ui.result.contract

import android.app.Activity
import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat

class InputPhoneOutputBooleanResultContract : ActivityResultContractCompat<String, Boolean>() {
    override fun inputIntoCreatedIntent(input: String, intent: Intent) {
        intent.putExtra("input", input)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?) = resultCode == Activity.RESULT_OK

    companion object {
        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
