/*
 * Sets up the title bar with a back arrow and an empty title, and makes pressing the arrow finish
 * the owning activity.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class ConsultRelationActivityInitTitleLayoutClosure(private val activity: ConsultRelationActivity)
    : (OKTitleLayout.UIInfo) -> Unit {
    override fun invoke(it: OKTitleLayout.UIInfo) {
        it.showBackArrow = true
        it.titleString = ""
        it.backArrowPressed = {
            activity.finish()
        }
    }
}
