/*
 * Handles a click on the stage field. With a school chosen, it shows a bottom menu of that
 * school's stages. If the stage list is null or empty, it instead asks the view model to load the
 * stages and sets the activity's stageLayoutClicked flag. Choosing a menu item stores that stage's
 * id and name in the view model.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.app.lib.common.window.BottomPopItemMenu
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.utils.setKeyValue

class AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure4(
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
            val schoolViewData = activity.viewModel.school.value
            // With no school chosen, nothing is shown, but the timestamp below is still recorded,
            // so the next click must also wait out the interval.
            if (schoolViewData != null) {
                val stageList = schoolViewData.stageList
                if (stageList.isNullOrEmpty()) {
                    // Stages not loaded yet: request them and remember the click
                    if (activity.viewModel.loading.value != true) {
                        activity.stageLayoutClicked = true
                        activity.viewModel.getStageList()
                    }
                } else {
                    activity.hideKeyBoardAfter {
                        val items = ArrayList<BottomPopItemMenu.ItemInfo>()
                        stageList.forEach { stage ->
                            items.add(
                                BottomPopItemMenu.ItemInfo(stage.stageName ?: "") {
                                    // A null stage id becomes 0, and a null stage name becomes an
                                    // empty string.
                                    activity.viewModel.updateStage(
                                        stage.stageId ?: 0, stage.stageName ?: ""
                                    )
                                    true
                                }
                            )
                        }
                        BottomPopItemMenu.show(activity, items)
                    }
                    // The flag is cleared whenever a non-empty stage list is already available.
                    activity.stageLayoutClicked = false
                }
            }
            defineString.setKeyValue(defineStringValue, currentTime)
        }
    }
}
