/*
 * Sets up the title bar with a back arrow and a fixed title.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.lorvavik.phone.common.widgets.OKTitleLayout

internal class PrinterConnectActivityInitTitleLayoutClosure(private val activity: PrinterConnectActivity):(OKTitleLayout.UIInfo)->Unit {
    override fun invoke(uiInfo: OKTitleLayout.UIInfo) {
        uiInfo.showBackArrow = true
        uiInfo.titleString = "连接打印设备"
        // Back closes the activity.
        uiInfo.backArrowPressed = {
            activity.finish()
        }
    }

}
