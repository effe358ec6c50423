/*
 * Keeps a SeekBar in step with the panel video view: max tracks total duration, progress follows
 * playback or a caller-given value, and secondary progress shows the buffered position. Playback
 * updates are ignored while the user drags, and starting or ending a drag clears any given
 * progress and resyncs. Each update first calibrates max, and a duration below 1 resets the bar to
 * zero.
 */
package com.lorvavik.android.mediaplayer.ui.helper

import android.widget.SeekBar
import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel
import yzx.video.tiny.core.listener.PlayState

class VideoSeekBarHelper(val panel: OkayVideoPanel, val seekBar: SeekBar) {

    private var inTracking = false
    private var bindProgressChangedListener: ((progress: Int, max: Int) -> Unit)? = null
    private var onStartTracking: ((startProgress: Int) -> Unit)? = null
    private var onStopTracking: ((progress: Int) -> Unit)? = null

    /**
     * Sets max to the total duration truncated to Int. Returns false, with max forced to 0, when
     * that duration is below 1, and true otherwise.
     */
    private fun calibrationSeekBarMax(): Boolean {
        val tt = panel.videoView.getTotalDuration().toInt()
        if (tt < 1) {
            if (seekBar.max != 0) seekBar.max = 0
            return false
        } else {
            return if (seekBar.max == tt) true else {
                seekBar.max = tt
                true
            }
        }
    }

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                bindProgressChangedListener?.invoke(seekBar.progress, seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                inTracking = true
                clearGivenProgress()
                onStartTracking?.invoke(seekBar.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                clearGivenProgress()
                inTracking = false
                onStopTracking?.invoke(seekBar.progress)
            }
        })
    }

    /**
     * Holds a pinned position in seek bar units, or -1 when progress follows playback. onProgress
     * prefers it over the reported current position.
     */
    private var givenProgress = -1
    private var showBufferedProgress = true

    fun showBufferedProgress(show: Boolean) {
        if (showBufferedProgress == show) return
        this.showBufferedProgress = show

        if (show) {
            seekBar.secondaryProgress = panel.videoView.getBufferedPosition().toInt()
        } else {
            seekBar.secondaryProgress = 0
        }
    }

    fun setGivenProgress(p: Int) {
        if (inTracking) {
            clearGivenProgress()
            return
        }
        if (calibrationSeekBarMax()) {
            // Clamped to 0..max; for example, with max 5000, a value of 7000 becomes 5000 and is
            // kept as the given progress.
            val progr = if (p < 0) 0 else if (p > seekBar.max) seekBar.max else p
            seekBar.progress = progr
            givenProgress = seekBar.progress
        } else {
            givenProgress = -1
            seekBar.progress = 0
        }
    }


    fun clearGivenProgress() {
        givenProgress = -1
        if (calibrationSeekBarMax()) {
            if (!inTracking) {
                val prog = panel.videoView.getCurrentPlayingPosition().toInt()
                // Negative positions from the video view show as 0.
                seekBar.progress = if (prog > 0) prog else 0
            }
        } else {
            seekBar.progress = 0
        }
    }

    fun setListeners(
        bindProgress: (progress: Int, max: Int) -> Unit,
        startTracking: (startProgress: Int) -> Unit,
        stopTracking: (progress: Int) -> Unit,
    ) {
        this.onStartTracking = startTracking
        this.onStopTracking = stopTracking
        // Sends the current position and duration once right away, so the caller is in step before
        // any seek bar change arrives.
        bindProgress(
            panel.videoView.getCurrentPlayingPosition().toInt(),
            panel.videoView.getTotalDuration().toInt()
        )
        this.bindProgressChangedListener = bindProgress
    }

    fun inTracking() = inTracking

    fun onPlayStateChangedEvent(state: PlayState) {
        if (calibrationSeekBarMax()) {
        } else {
            givenProgress = -1
            seekBar.progress = 0
        }
    }

    fun onProgress(current: Long, total: Long) {
        if (calibrationSeekBarMax()) {
            if (!inTracking) {
                // Outside a drag, a given progress overrides the reported position until it is
                // cleared.
                seekBar.progress = if (givenProgress < 0) current.toInt() else givenProgress
                if (showBufferedProgress) seekBar.secondaryProgress =
                    panel.videoView.getBufferedPosition().toInt()
            }
        } else {
            givenProgress = -1
            seekBar.progress = 0
        }

    }
}
