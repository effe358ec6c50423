/*
 * Maps the panel video view's play state onto one image button. A click pauses while playing and
 * starts otherwise. A separate call sets the icon from the state at that moment, so it must be
 * called again after each state change.
 */
package com.lorvavik.android.mediaplayer.ui.helper

import android.view.View
import android.widget.ImageView
import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel
import com.lorvavik.android.mediaplayer.util.setOnClickListener2
import yzx.video.tiny.core.listener.PlayState

class PlayButtonHelper(
    val panel: OkayVideoPanel,
    val playButton: ImageView,
) {

    fun setPlayButtonClickEvent() {
        val videoView = panel.videoView
        playButton.setOnClickListener2(View.OnClickListener {
            when (videoView.getCurrentPlayState()) {
                // From Idle, start only when a source has been set; with no source, the click does
                // nothing.
                PlayState.Idle -> if (videoView.getCurrentSource() != null) videoView.start()
                PlayState.Playing -> videoView.pause()
                PlayState.Pause -> videoView.start()
                PlayState.Error -> videoView.start()
                PlayState.Complete -> videoView.start()
                else -> {}
            }
        })
    }

    fun setPlayButtonUIOnPlayStateChanged(
        playRes: Int,
        pauseRes: Int,
    ) {
        when (panel.videoView.getCurrentPlayState()) {
            PlayState.Idle -> playButton.setImageResource(playRes)
            // Only Playing shows the pause image. Idle, Pause, Error and Complete show the play
            // image, and any other state leaves the icon as it was.
            PlayState.Playing -> playButton.setImageResource(pauseRes)
            PlayState.Pause -> playButton.setImageResource(playRes)
            PlayState.Error -> playButton.setImageResource(playRes)
            PlayState.Complete -> playButton.setImageResource(playRes)
            else -> {}
        }
    }

}
