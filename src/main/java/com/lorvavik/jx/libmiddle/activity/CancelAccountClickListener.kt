/*
 * Click handler that opens the account cancel screen through OkRouter, started from the given
 * activity.
 */
package com.lorvavik.jx.libmiddle.activity

import android.app.Activity
import android.view.View
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils

/**
 * The account-safety row "cancel account": opens the account cancel screen (a quick second tap is ignored).
 */
class CancelAccountClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A repeat tap inside CommonUtils' double-click window does nothing.
        if (CommonUtils.isDoubleClick()) return
        OkRouter.getInstance().build("/libmiddle/mine/accountcancleactivity").navigation(activity)
    }
}
