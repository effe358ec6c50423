/*
 * Click handler that opens the search-result screen through the activity's launcher, supplying the
 * current subject id as input.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.view.View
import com.lorvavik.phone.common.android.ext.value

/**
 * 搜索结果
 *
 */
internal class ParentMirrorActivityBindEventInlinedApplyLambda5(
    private val activity: ParentMirrorActivity
) : (View) -> Unit {

    override fun invoke(it: View) {
        // 没有科目时不处理
        val currentSubjects = activity.viewModel.subjects.value
        // Ignores the click while the subject list is unloaded or empty.
        if (currentSubjects == null || currentSubjects.isEmpty()) return
        activity.kSearchResultLauncher
            .launchChannel {
                activity.viewModel.currentSubjectId.value.value()
            }
            .navigation()
    }
}
