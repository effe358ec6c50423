/*
 * Configures the title bar to show a back arrow whose press finishes the activity.
 */
package com.lorvavik.phone.common.module.account.ui

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class CommonBindPhoneActivityInitViewClosure(private val activity: CommonBindPhoneActivity) :
    (OKTitleLayout.UIInfo) -> Unit {
    override fun invoke(it: OKTitleLayout.UIInfo) {
        it.showBackArrow = true
        it.backArrowPressed = { activity.finish() }
    }
}
