/*
 * Sets up the detail screen's title bar with an empty title and no divider line, and puts the
 * share icon in the third menu slot.
 */
package com.lorvavik.jx.module.parent.mvvm.observatory

import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.CommonTitleLayout

internal object ObservatoryDetailActivityInitTitleClosure2x3 : (CommonTitleLayout.Info) -> Unit {
    override fun invoke(info: CommonTitleLayout.Info) {
        info.title = ""
        info.showLine = false
        info.menu3Res = R.drawable.ic_observatory_detail_share
    }
}
