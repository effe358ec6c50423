/*
 * Activity result contract that takes no input and yields true only when the launched activity
 * ends with RESULT_OK.
 */
package com.lorvavik.phone.common.module.teacher.ui.result.contract

import android.app.Activity
import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat

// SimpleBooleanResultContract自定义约定
class SimpleBooleanResultContract:ActivityResultContractCompat<Unit,Boolean>(){
    companion object {
        /**
         * The launched activity calls this before finishing so that the caller receives true.
         */
        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }
    override fun inputIntoCreatedIntent(input: Unit, intent: Intent) {
        // 没有其他的入参数
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }

}
