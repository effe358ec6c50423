/*
 * Shows a loading view only while the video view is both Playing and loading; any other case sets
 * GONE, so the view takes no layout space.
 */
package com.lorvavik.android.mediaplayer.ui.helper

import android.view.View
import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel
import yzx.video.tiny.core.listener.PlayState

class PlayLoadingHelper(val panel: OkayVideoPanel) {

    val loadingWidgetVisibility: Int get() = if (panel.videoView.getCurrentPlayState() == PlayState.Playing && panel.videoView.isLoadingState()) View.VISIBLE else View.GONE
    fun controlVisibilityOnStateChanged(view: View) {
        view.visibility = loadingWidgetVisibility
    }
}
