package com.lorvavik.phone.parent.module.find.ui

import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenter
import com.lorvavik.phone.parent.module.find.UserInfoHelp

/**
 * 知识点列表中选中的知识点：魔镜换到它下面的知识点
 *
 */
internal class ParentMirrorActivityBindEventInlinedApplyLambda4x1(
    private val showList: ParentMirrorActivityBindEventInlinedApplyLambda4
) : (KnowledgeCenter?) -> Unit {

    override fun invoke(knowledgeCenter: KnowledgeCenter?) {
        val viewModel = showList.activity.viewModel
        val subjectId = viewModel.currentSubjectId.value ?: return
        viewModel.loadMagicMirrorKeys(knowledgeCenter?.skid, subjectId, UserInfoHelp().getStudentId())
    }
}
