/*
 * Handles a click on the subject field. If no stage is chosen, it shows a toast and opens nothing.
 * Otherwise, after hiding the keyboard, it copies the stage's subjects into a new list and hands
 * that list to the activity's showSubjectsMenu. The click is throttled by the same
 * stored-timestamp scheme as the other listeners in this package.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.module.account.data.bean.SubjectListResp
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.toast.toast

class AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure5(
    private val interval: Int,
    private val activity: AccountRegisterTeacherActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Debounce: clicks within `interval` ms of the last accepted click are ignored
        val defineString = "_x-X_x-X-x-X-xx_x-XX_x_"
        val defineStringValue = defineString.hashCode().toString() + "__C_L._"
        val lastTime : Long = defineString.getKeyValue(defineStringValue) as? Long ?: 0
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > interval) {
            val stageViewData = activity.viewModel.stage.value
            if (stageViewData == null) {
                toast("\u8bf7\u5148\u9009\u62e9\u5b66\u6bb5")
            } else {
                activity.hideKeyBoardAfter {
                    // Each subject entry becomes a fresh SubjectListResp.Subject that carries only
                    // its id and name. An empty subject list yields an empty list, which is still
                    // passed on.
                    val list = ArrayList<SubjectListResp.Subject>().apply {
                        stageViewData.subjectList.forEach { subjectViewData ->
                            add(SubjectListResp.Subject().apply {
                                subjectId = subjectViewData.subjectId
                                subjectName = subjectViewData.subjectName
                            })
                        }
                    }
                    activity.showSubjectsMenu(list)
                }
            }
            // The timestamp is recorded even when the toast branch ran.
            defineString.setKeyValue(defineStringValue, currentTime)
        }
    }
}
