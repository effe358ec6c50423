/*
 * Gates two parent-side screens, the mirror screen and the magic camera, on whether the logged-in
 * parent has a bound child. Each open call asks a fresh UserInfoHelp. When no child is bound, it
 * shows a two-button dialog instead. The dialog's right button dismisses it and launches the
 * ParentMine relationship screen through the caller's activity, and the left button only dismisses
 * it.
 */
package com.lorvavik.phone.parent.module.find

import android.app.Activity
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.common.module.magiccamera.p2m.api.CommonMagicCamera
import com.lorvavik.phone.parent.module.find.ui.ParentMirrorActivity
import com.lorvavik.phone.parent.module.mine.p2m.api.ParentMine
import com.p2m.annotation.module.api.ApiService
import com.p2m.core.P2M

@ApiService
class ParentFindService {

    fun openParentMirrorActivity(activity: Activity) {
        // isUnBindChild is also true when no parent is logged in, because null parent info yields
        // a null childUid, so that case shows the dialog as well.
        if (UserInfoHelp().isUnBindChild()) {
            showBindChildrenDialog(activity)
        } else {
            ParentMirrorActivity.openThis(activity)
        }
    }

    fun openMagicCameraActivity(activity: Activity) {
        if (UserInfoHelp().isUnBindChild()) {
            showBindChildrenDialog(activity)
        } else {
            // The camera screen is opened through the CommonMagicCamera service, which P2M
            // resolves at call time.
            P2M.serviceOf(CommonMagicCamera::class.java).openMagicCamera(activity)
        }
    }


    private fun showBindChildrenDialog(activity: Activity) {
        okayDialog.showContentDoubleButtonDialog(OkayDoubleButtonDialogInfo(activity).apply {
            onRightClick = {
                it.dismiss()
                P2M
                    .launcherOf(ParentMine::class.java)
                    .activityOfConsultRelationActivity
                    .launchChannel { intent ->
                        activity.startActivity(intent)
                    }
                    .navigation()
            }
            onLeftClick = {
                it.dismiss()
            }
            content = "您暂未关联孩子，请先关联孩子～"
            buttonTextLeft = "取消"
            buttonTextRight = "立即关联"
        })

    }

}
