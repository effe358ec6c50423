/*
 * Click handler that calls OKAudioPlayMgr.clearance() when the close button is tapped.
 */
package com.lorvavik.jx.observatory.mgr

import android.view.View

internal object OKAudioPlayMgrOnCloseButtonClickListenerClosure : View.OnClickListener {

    override fun onClick(v: View?) {
        OKAudioPlayMgr.clearance()
    }
}
