/*
 * Maps an activity launch that takes no input to a Boolean result, which is true only when the
 * launched activity finished with RESULT_OK. The companion helper sets that code from the launched
 * activity's side.
 */
package com.lorvavik.phone.common.module.pt.ui.result.contract

import android.app.Activity
import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat

class SimpleBooleanResultContract: ActivityResultContractCompat<Unit, Boolean>() {

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }

    /**
     * There is no input to carry, so the created Intent is left unchanged.
     */
    override fun inputIntoCreatedIntent(input: Unit, intent: Intent)  = Unit

    companion object {

        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
