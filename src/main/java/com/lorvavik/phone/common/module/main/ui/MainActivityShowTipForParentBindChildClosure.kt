/*
 * When called with a parent's user info, it checks for a linked child. If there is none, it sets a
 * cached tip flag and shows a two-button dialog; the right button closes it and opens the
 * ParentMine module's consult-relation activity through P2M.
 */
package com.lorvavik.phone.common.module.main.ui

import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.main.data.local.ParentTipCache
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.p2m.core.P2M

/**
 * 检查是否绑定了孩子，如没有则提示绑定
 */
internal class MainActivityShowTipForParentBindChildClosure(private val activity: MainActivity) : (UserInfo.Parent) -> Unit{
    override fun invoke(it: UserInfo.Parent) {
        // A non-null childUid means a child is already linked, so nothing is shown.
        if (it.childUid == null) {
            // This is set before the dialog appears, so it stays true whichever button is pressed.
            ParentTipCache.showTipForBindChildFromRegisterArchive.value = true
            okayDialog.showContentDoubleButtonDialog(OkayDoubleButtonDialogInfo(activity).apply {
                onLeftClick = { dialog ->
                    dialog.dismiss()
                }
                onRightClick = { dialog ->
                    dialog.dismiss()
                    P2M.launcherOf(ParentMine::class.java)
                        .activityOfConsultRelationActivity
                        .launchChannel(MainActivityShowTipForParentBindChildSpecialInlinedApplyLambda1x1x1(activity))
                        .navigation()
                }
                content = "您暂未关联孩子，请先关联孩子～"
                buttonTextLeft = "取消"
                buttonTextRight = "立即关联"
            })
        }
    }
}
