/*
 * Maps an activity result to a Boolean: the launched activity calls makeSuccess to set RESULT_OK,
 * and the caller gets true only for that code.
 */
package com.lorvavik.phone.common.module.parent.ui.result.contract

import android.app.Activity
import android.content.Intent
import com.p2m.core.launcher.ActivityResultContractCompat

/**
 * 基于 Boolean 数据类型的通用 Activity Result Contract
 */
class SimpleBooleanResultContract : ActivityResultContractCompat<Unit, Boolean>() {
    companion object {
        /** 设置当前 Activity（由 Activity 内部调用） result 数据表示成功 */
        fun makeSuccess(activity: Activity) {
            activity.setResult(Activity.RESULT_OK)
        }
    }

    override fun inputIntoCreatedIntent(input: Unit, intent: Intent) {

    }

    /**
     * Any other result code, including a cancel, gives false, and the result intent is ignored.
     */
    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
