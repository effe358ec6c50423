/*
 * Sets up the title bar with a back arrow and the fixed title "账号与安全" (Account and Security).
 */
package com.lorvavik.phone.common.module.setting.ui

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class CommonAccountSafeActivityInitViewClosure(private val activity: CommonAccountSafeActivity) :
    Function1<OKTitleLayout.UIInfo, Unit> {
    override fun invoke(uiInfo: OKTitleLayout.UIInfo) {
        uiInfo.showBackArrow = true
        uiInfo.titleString = "账号与安全"
        // The back arrow closes the owning activity.
        uiInfo.backArrowPressed = { activity.finish() }
    }
}
