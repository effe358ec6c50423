/*
 * Singleton click listener that calls OkayUrls.jumpSettings on every click, whatever view was
 * clicked.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.app.lib.common.OkayUrls

internal object AccountLoginActivityInitSettingsClosure : View.OnClickListener {
    override fun onClick(view: View?) {
        OkayUrls.jumpSettings()
    }
}
