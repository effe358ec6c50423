/*
 * Click handler that opens the knowledge-point list dialog for the activity's selected subject,
 * passing the student id, subject id and current skid taken from the activity's view model.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.view.View
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointListHelper
import com.lorvavik.phone.parent.module.find.UserInfoHelp

/**
 * 展示知识点列表弹窗
 *
 */
internal class ParentMirrorActivityBindEventInlinedApplyLambda4(
    internal val activity: ParentMirrorActivity
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Without a selected subject, no dialog is shown.
        if (activity.viewModel.currentSubjectId.value != null) {
            KnowledgePointListHelper.showKnowledgeListDialog(
                activity,
                UserInfoHelp().getStudentId(),
                activity.viewModel.currentSubjectId.value,
                activity.viewModel.currentSkid.value,
                ParentMirrorActivityBindEventInlinedApplyLambda4x1(this),
                null
            )
        }
    }
}
