/*
 * Fills in an OKTitleLayout.UIInfo for ChildSelfInfoActivity, turning on the back arrow and
 * setting a fixed title.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class ChildSelfInfoActivityInitTitleLayoutClosure(private val activity: ChildSelfInfoActivity) : (OKTitleLayout.UIInfo) -> Unit {
    override fun invoke(info: OKTitleLayout.UIInfo) {
        with(info) {
            showBackArrow = true
            titleString = "孩子档案"

            // The back-arrow handler finishes the captured activity, which closes this screen.
            backArrowPressed = {
                activity.finish()
            }
        }
    }
}
