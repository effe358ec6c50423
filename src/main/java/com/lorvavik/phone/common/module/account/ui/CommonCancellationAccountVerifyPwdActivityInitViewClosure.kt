/*
 * Sets up the title bar with a back arrow and the "身份验证" title, and makes pressing the arrow
 * finish the activity.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class CommonCancellationAccountVerifyPwdActivityInitViewClosure(
    private val activity: CommonCancellationAccountVerifyPwdActivity
) : (OKTitleLayout.UIInfo) -> Unit {

    override fun invoke(uiInfo: OKTitleLayout.UIInfo) {
        uiInfo.showBackArrow = true
        uiInfo.titleString = "身份验证"
        uiInfo.backArrowPressed = {
            activity.finish()
        }
    }
}
