/*
 * Sets up the login title bar so the back arrow is shown. Pressing it closes the activity when no
 * role is selected, and otherwise returns to role selection.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class AccountLoginActivityInitTitleBarClosure(private val activity: AccountLoginActivity) :
    Function1<OKTitleLayout.UIInfo, Unit> {
    override fun invoke(uiInfo: OKTitleLayout.UIInfo) {
        uiInfo.showBackArrow = true
        uiInfo.backArrowPressed = {
            if (activity.viewModel.currentRole.value == null) {
                activity.finish()
            } else {
                activity.navigationRoleSelect()
            }
        }
    }

}
