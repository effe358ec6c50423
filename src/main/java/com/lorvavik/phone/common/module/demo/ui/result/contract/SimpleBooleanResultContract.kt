/*
 * Turns an activity result into true only for RESULT_OK and ignores the intent. The input is Unit
 * and adds nothing, and makeSuccess sets that code on the activity.
 */
package com.lorvavik.phone.common.module.demo.ui.result.contract

import android.app.Activity
import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat

class SimpleBooleanResultContract : ActivityResultContractCompat<Unit, Boolean>() {
    override fun outputFromResultIntent(resultCode: Int, intent: Intent?) = resultCode == Activity.RESULT_OK
    override fun inputIntoCreatedIntent(input: Unit, intent: Intent) {}

    companion object {
        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
