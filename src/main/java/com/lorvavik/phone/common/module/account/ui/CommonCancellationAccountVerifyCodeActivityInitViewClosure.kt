/*
 * Sets up the title bar with a back arrow and a fixed title string, and makes a press on the back
 * arrow finish the activity.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class CommonCancellationAccountVerifyCodeActivityInitViewClosure(
    private val activity: CommonCancellationAccountVerifyCodeActivity
) : (OKTitleLayout.UIInfo) -> Unit {

    override fun invoke(uiInfo: OKTitleLayout.UIInfo) {
        uiInfo.showBackArrow = true
        uiInfo.titleString = "身份验证"
        uiInfo.backArrowPressed = {
            activity.finish()
        }
    }
}
