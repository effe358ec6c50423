/*
 * Configures the complaint screen's title bar: it shows the back arrow, sets a fixed title string,
 * and finishes the activity when back is pressed.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import com.lorvavik.phone.common.widgets.OKTitleLayout

class IMComplaintSubmitActivityInitViewInlinedApplyLambda1(private val activity: IMComplaintSubmitActivity) :
	(OKTitleLayout.UIInfo) -> Unit {
	override fun invoke(uiInfo: OKTitleLayout.UIInfo) {
		uiInfo.showBackArrow = true
		uiInfo.titleString = "投诉"
		uiInfo.backArrowPressed = { activity.finish() }
	}
}
