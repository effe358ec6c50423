/*
 * Handles a click by hiding the keyboard, then opening the school search page. The school picked
 * there is passed to the activity's view model by its id, name and org type. Clicks are throttled
 * by the same stored-timestamp check as the other listeners here, using the same string and key.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.utils.setKeyValue

class AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure3(
    private val interval: Int,
    private val activity: AccountRegisterTeacherActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Debounce: clicks within `interval` ms of the last accepted click are ignored
        val defineString = "_x-X_x-X-x-X-xx_x-XX_x_"
        val defineStringValue = defineString.hashCode().toString() + "__C_L._"
        // A missing or non-Long stored value counts as 0, so the first click passes.
        val lastTime : Long = defineString.getKeyValue(defineStringValue) as? Long ?: 0
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > interval) {
            activity.hideKeyBoardAfter {
                SchoolSearchPage.launch(activity) { school ->
                    activity.viewModel.updateSchool(
                        school.schoolId,
                        school.schoolName,
                        school.orgType
                    )
                }
            }
            defineString.setKeyValue(defineStringValue, currentTime)
        }
    }
}
