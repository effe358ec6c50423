/*
 * Configures the title bar's UI info to show a back arrow, and pressing that arrow finishes the
 * given activity.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class AccountRegisterTeacherActivityInitTitleBarClosure(
    private val activity: AccountRegisterTeacherActivity
) : (OKTitleLayout.UIInfo) -> Unit {
    override fun invoke(info: OKTitleLayout.UIInfo) {
        info.showBackArrow = true
        info.backArrowPressed = {
            activity.finish()
        }
    }
}
