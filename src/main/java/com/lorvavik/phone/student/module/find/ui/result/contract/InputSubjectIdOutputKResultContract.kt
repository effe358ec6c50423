/*
 * Turns a subject id into the launch extra and a returned result into optional KViewData for the
 * p2m result launcher, so the caller gets the picked knowledge point or null.
 */
package com.lorvavik.phone.student.module.find.ui.result.contract

import android.app.Activity
import android.content.Intent
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.p2m.core.launcher.ActivityResultContractCompat

/**
 * 输入科目 id，输出知识点数据
 *
 */
class InputSubjectIdOutputKResultContract :
    ActivityResultContractCompat<Long, KViewData?>() {
    override fun inputIntoCreatedIntent(input: Long, intent: Intent) {
        // The "input" key must match what the launched screen reads.
        intent.putExtra("input", input)
    }

    override fun outputFromResultIntent(resultCode: Int, intent: Intent?): KViewData? {
        // Cancelled or any other non-OK result yields null, not an error.
        if (resultCode != Activity.RESULT_OK) return null
        // The "output" key must match the key the result screen uses when it sets its result.
        return intent?.getParcelableExtra("output")
    }


}
