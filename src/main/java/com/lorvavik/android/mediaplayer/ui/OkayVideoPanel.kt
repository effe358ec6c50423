/*
 * Stacks a TinyVideoView under a full-size TouchPanel and passes every player and touch callback
 * on to the registered FullEventHandler objects. Play-state changes also drive a SimpleTimer.
 * While the state is Playing, the timer pushes position and duration to the handlers through
 * onProgress. Its tick interval gets shorter as playback speed rises.
 */
package com.lorvavik.android.mediaplayer.ui

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong
import yzx.video.tiny.TinyVideoView
import yzx.video.tiny.core.IVideoView
import yzx.video.tiny.core.listener.LoadingStateChangedListener
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.listener.PlayStateChangedListener
import yzx.video.tiny.core.widget.TouchPanel
import yzx.video.tiny.core.widget.TouchPanelEvent
import yzx.video.tiny.lateral.SimpleTimer

class OkayVideoPanel @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    val videoView: IVideoView
    val touchPanel: TouchPanel

    // Handlers are kept in registration order, and each callback below walks this list. The timer
    // skips querying the player while the list is empty.
    private val eventHandlers = arrayListOf<FullEventHandler>()

    init {
        // The video view is added first, so the touch panel added after it sits on top and
        // receives touches first.
        TinyVideoView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.addPlayStateChangedListener { state ->
                eventHandlers.forEach { it.onChanged(state) }
                notifyProgressTimer()
            }
            it.addLoadingStateChangedListener { loading ->
                eventHandlers.forEach { it.onChanged(loading) }
            }
            it.addRenderedFirstFrameListener {
                eventHandlers.forEach { it.onRenderedFirstFrame() }
            }
            // The speed passed to this callback is used directly instead of querying the player.
            // For example, a change to 2x sets the tick to 500 ms.
            it.addPlaySpeedChanged {
                timer.changeInterval(calculateTimerInterval(it))
            }
            videoView = it
        }

        TouchPanel(context).also {
            touchPanel = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.addOnTouchEventListener(object : TouchPanelEvent {
                override fun onClick(downPoi: PointF) {
                    eventHandlers.forEach { it.onClick(downPoi) }
                }
                override fun onDoubleClick(downPoi: PointF) {
                    eventHandlers.forEach { it.onDoubleClick(downPoi) }
                }
                override fun onSlidingUp(fromLeftSide: Boolean) {
                    eventHandlers.forEach { it.onSlidingUp(fromLeftSide) }
                }
                override fun onSlidingVertical(downPoi: PointF, percent: Float) {
                    eventHandlers.forEach { it.onSlidingVertical(downPoi, percent) }
                }
                override fun onSlidingHorizontal(downPoi: PointF, percent: Float) {
                    eventHandlers.forEach { it.onSlidingHorizontal(downPoi, percent) }
                }
            })
        }
    }

    private fun notifyProgressTimer() {
        // Any Throwable from the state query or the timer is swallowed, so this call never throws
        // out of the player's listener.
        try {
            when(videoView.getCurrentPlayState()) {
                // Every state except Playing calls tickAndStop, so only Playing keeps the timer
                // running.
                PlayState.Idle -> {
                    timer.tickAndStop()
                }
                PlayState.Playing -> {
                    timer.start()
                }
                PlayState.Pause -> {
                    timer.tickAndStop()
                }
                PlayState.Error -> {
                    timer.tickAndStop()
                }
                PlayState.Complete -> {
                    timer.tickAndStop()
                }
            }
        } catch (e: Throwable) {
            // ignore
        }
    }

    fun addFullEventHandle(handler: FullEventHandler) {
        // A duplicate registration is ignored, so the handler is neither called twice per event
        // nor replayed the state again.
        if (eventHandlers.contains(handler)) {
            return
        }
        eventHandlers.add(handler)
        // The current state is replayed at once, so a late handler learns whether the player is
        // playing or loading without waiting for the next change.
        handler.onChanged(videoView.getCurrentPlayState())
        handler.onChanged(videoView.isLoadingState())
    }

    interface FullEventHandler: TouchPanelEvent, PlayStateChangedListener, LoadingStateChangedListener {
        fun onProgress(current:Long, total:Long)
        fun onRenderedFirstFrame()
    }

    private val defaultTimerInterval = TimeUnit.SECONDS.toMillis(1)
    private val defaultMinTimerInterval = 500L
    private val defaultMaxTimerInterval = 2000L

    // Divides the 1000 ms base by the speed and clamps the result to 500..2000 ms. With no
    // argument, the player's current speed is used. For example, 3x gives 333, which is raised to
    // 500, and 0.25x gives 4000, which is lowered to 2000.
    private fun calculateTimerInterval(speed: Float? = null): Long {
        val s = speed ?: this.videoView.getCurrentSpeed()
        // 2000(x 0.5)  1000(x1)  500(x2)
        val value = (defaultTimerInterval / s).roundToLong()
        return value.coerceIn(defaultMinTimerInterval, defaultMaxTimerInterval)
    }

    // Kotlin runs initializers in textual order, so this must stay after the init block that
    // assigns videoView and after the interval fields. Each tick reads position and duration once
    // and gives every handler the same pair.
    private val timer = SimpleTimer(calculateTimerInterval()) {
        if (eventHandlers.isNotEmpty()) {
            val current = videoView.getCurrentPlayingPosition()
            val total = videoView.getTotalDuration()
            eventHandlers.forEach { eventHandler ->
                eventHandler.onProgress(current, total)
            }
        }
    }

    // Keeps the player's own visibility in step with the panel's.
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        videoView.setVideoViewVisibility(visibility)
    }
}
