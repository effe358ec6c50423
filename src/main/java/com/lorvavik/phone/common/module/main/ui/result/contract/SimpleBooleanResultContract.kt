/*
 * Turns a launched activity's result into a Boolean, true only for RESULT_OK, which makeSuccess
 * sets.
 */
package com.lorvavik.phone.common.module.main.ui.result.contract

import android.app.Activity
import android.content.Intent

import com.p2m.core.launcher.ActivityResultContractCompat

/**
 * 适用于仅需要Boolean数据的activity
 */
class SimpleBooleanResultContract : ActivityResultContractCompat<Unit, Boolean>() {
    /**
     * The Unit input adds nothing to the intent.
     */
    override fun inputIntoCreatedIntent(input: Unit, intent: Intent) {
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?) =
        resultCode == Activity.RESULT_OK

    companion object {
        /**
         * No intent is attached, as only the result code is read.
         */
        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
