/*
 * Turns an activity result into a Boolean. The launched activity calls makeSuccess to set
 * RESULT_OK, and the contract reports true only for that code.
 */
package com.lorvavik.phone.common.module.student.ui.result.contract

import android.app.Activity
import android.content.Intent

import com.p2m.core.launcher.ActivityResultContractCompat

class SimpleBooleanResultContract : ActivityResultContractCompat<Unit, Boolean>() {

    companion object {
        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }

    /**
     * The Unit input carries nothing, so the launch intent is left unchanged.
     */
    override fun inputIntoCreatedIntent(input: Unit, intent: Intent) {
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Boolean {
        // Any other code, such as a cancel, gives false, and the result intent is ignored.
        return resultCode == Activity.RESULT_OK
    }


}
