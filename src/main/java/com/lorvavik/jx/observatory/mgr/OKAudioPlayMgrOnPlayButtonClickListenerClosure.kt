/*
 * Play button click handler that passes the current play data to onControlButtonClick, and does
 * nothing when there is none.
 */
package com.lorvavik.jx.observatory.mgr

import android.view.View

internal object OKAudioPlayMgrOnPlayButtonClickListenerClosure : View.OnClickListener {

    override fun onClick(v: View?) {

        val playData = OKAudioPlayMgr.currentPlayData ?: return

        OKAudioPlayMgr.onControlButtonClick(playData)
    }
}
