/*
 * Converts horizontal drag distance into a target playback position, reported through callbacks
 * while dragging and on release. A target of -1 means no gesture. The first slide seeds it from
 * the current position, and onEventUp reports it and resets it. Callers also learn whether the
 * current play state is in the enabled set, so they can decide whether to act.
 */
package com.lorvavik.android.mediaplayer.ui.helper

import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel
import yzx.video.tiny.core.listener.PlayState

class TouchSlidingProgressHelper(val panel: OkayVideoPanel) {


    private var enabledPlayStates = arrayOf(PlayState.Playing, PlayState.Pause)
    private var relativeProgress = 1000 * 60L
    /**
     * By default, dragging half the screen width moves the target by relativeProgress, which is
     * one minute.
     */
    private var relativeDistance = panel.context.resources.displayMetrics.widthPixels / 2f

    private var currentTargetProgress = -1L

    private var onTouchSliding: ((prog: Long, stateEnabled: Boolean) -> Unit)? = null
    private var onTouchSlidingUp: ((prog: Long, stateEnabled: Boolean) -> Unit)? = null

    fun setRelativeInfo(relativeProgress: Long, relativeDistance: Float) {
        this.relativeProgress = relativeProgress
        this.relativeDistance = relativeDistance
    }

    fun setEnabledPlayStates(enabledPlayStates: Array<PlayState>) {
        this.enabledPlayStates = enabledPlayStates
    }

    /**
     * @param onTouchSliding Long progress, Boolean stateEnabled
     */
    fun setListener(
        onTouchSliding: (prog: Long, stateEnabled: Boolean) -> Unit,
        onTouchSlidingUp: (prog: Long, stateEnabled: Boolean) -> Unit
    ) {
        this.onTouchSliding = onTouchSliding
        this.onTouchSlidingUp = onTouchSlidingUp
    }

    fun onEventSliding(distance: Float) {
        if (currentTargetProgress < 0)
            currentTargetProgress = panel.videoView.getCurrentPlayingPosition()

        if (currentTargetProgress < 0) {
            currentTargetProgress = 0
        }
        // Example: with 60000 ms over 540 px, a 54 px drag gives an offset of 6000 ms. The sum is
        // then clamped to 0..total duration.
        val offset = (relativeProgress / relativeDistance * distance).toLong()
        currentTargetProgress += offset

        if (currentTargetProgress > panel.videoView.getTotalDuration())
            currentTargetProgress = panel.videoView.getTotalDuration()

        if (currentTargetProgress < 0)
            currentTargetProgress = 0

        onTouchSliding?.invoke(currentTargetProgress, stateEnabled())
    }

    fun onEventUp() {
        // Reports a release only if a slide happened since the last reset.
        if (currentTargetProgress >= 0) {
            onTouchSlidingUp?.invoke(currentTargetProgress, stateEnabled())
        }
        currentTargetProgress = -1
    }

    fun inSliding(): Boolean = currentTargetProgress >= 0

    fun stateEnabled(): Boolean {
        return enabledPlayStates.contains(panel.videoView.getCurrentPlayState())
    }

}
