/*
 * Drives one ExoPlayer instance, built when the object initialises, through a five-state PlayState
 * machine. start, pause, resume and seekTo each act only from particular states. Every transition
 * and player callback funnels into notifyStatusChanged, which starts or stops a main-thread
 * progress tick and reports url, state and loading flag to playStatusChangedListener. While the
 * player is playing, updateProgress reschedules itself and calls onProgressChangedListener on each
 * tick.
 */
package com.lorvavik.jx.observatory.mgr

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.lorvavik.jx.core.utils.AppContext

object OkayAudioManager {

    /**
     * Upper bound on the tick delay, and the fixed delay used while the player is not playing but
     * has not ended.
     */
    private const val MAX_UPDATE_INTERVAL_MS = 1000
    /**
     * Lower bound that keeps fast playback from ticking more often than every 200 ms.
     */
    private const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS = 200

    private val player = SimpleExoPlayer.Builder(AppContext.getContext()).build()
    /**
     * One shared Runnable, so removeCallbacks can cancel whichever tick is pending.
     */
    private val updateProgressAction = Runnable { updateProgress() }
    private val handler = Handler(Looper.getMainLooper())

    var onProgressChangedListener: (() -> Unit)? = null
    var currentPlayUrl: String? = null
        private set
    var currentPlayState: PlayState = PlayState.Idle
        private set
    /**
     * Reports 0 in Idle and Complete whatever the player holds, and clamps negative player
     * positions to 0.
     */
    val currentPlayPosition: Long
        get() = when (currentPlayState) {
            PlayState.Idle, PlayState.Complete -> 0
            else -> when {
                player.contentPosition > 0 -> player.contentPosition
                else -> 0
            }
        }
    val totalDuration: Long
        get() = when {
            // ExoPlayer returns a negative value when the duration is unknown, so that case reads
            // as 0.
            player.duration > 0 -> player.duration
            else -> 0
        }
    var isLoadingState = false
        private set
    var playStatusChangedListener: (String?, PlayState, Boolean) -> Unit =
        { _, _, _ -> }
        set(value) {
            // A newly set listener is called at once with the current url, state and loading flag.
            field = value
            value(currentPlayUrl, currentPlayState, isLoadingState)
        }

    init {
        player.addListener(object : Player.EventListener {

            override fun onIsLoadingChanged(isLoading: Boolean) {
                isLoadingState = isLoading
                notifyStatusChanged()
            }

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                notifyStatusChanged()
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                notifyStatusChanged()
            }

            // Buffering and ready states leave currentPlayState unchanged, because start sets
            // Playing itself.
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_ENDED -> {
                        currentPlayState = PlayState.Complete
                        notifyStatusChanged()
                    }
                    Player.STATE_IDLE -> {
                        currentPlayState = PlayState.Idle
                        notifyStatusChanged()
                    }
                    else -> {
                        /* ignore */
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                currentPlayState = PlayState.Error
                notifyStatusChanged()
            }
        })
    }

    fun start(url: String, seek: Long? = null) {
        // The url is recorded even when the state below makes the call a no-op.
        currentPlayUrl = url
        when (currentPlayState) {
            PlayState.Idle,
            PlayState.Complete,
            PlayState.Error -> {
                // Stops the player and notifies the listener with Idle before the new item is
                // prepared.
                release()
                player.setMediaItem(MediaItem.fromUri(url))
                player.setPlaybackParameters(PlaybackParameters.DEFAULT)
                player.prepare()
                player.play()
                if (seek != null) {
                    player.seekTo(seek)
                }
                // Playing is set straight away, without waiting for the player to report ready.
                currentPlayState = PlayState.Playing
                notifyStatusChanged()
            }
            else -> { /* ignore */
            }
        }
    }

    fun pause() {
        when (currentPlayState) {
            // Only Playing can pause. In any other state the call is ignored.
            PlayState.Playing -> {
                player.pause()
                currentPlayState = PlayState.Pause
                notifyStatusChanged()
            }
            else -> { /* ignore */
            }
        }
    }

    fun resume() {
        when (currentPlayState) {
            // Only Pause can resume. In any other state the call is ignored.
            PlayState.Pause -> {
                player.play()
                currentPlayState = PlayState.Playing
                notifyStatusChanged()
            }
            else -> { /* ignore */
            }
        }
    }

    fun release() {
        player.stop()
        isLoadingState = false
        currentPlayState = PlayState.Idle
        notifyStatusChanged()
    }

    fun seekTo(seek: Long) {
        // Without a url there is nothing to reload, so the call is ignored.
        val url = currentPlayUrl ?: return
        // In terminal states the stored url is restarted at the target position and then paused,
        // leaving it prepared but not playing.
        if(matchAny(currentPlayState, PlayState.Idle, PlayState.Complete, PlayState.Error)){
            start(url, seek)
            pause()
        } else {
            player.seekTo(seek)
        }
    }

    internal fun updateProgress() {
        onProgressChangedListener?.invoke()
        // Clearing any pending tick first keeps at most one queued.
        handler.removeCallbacks(updateProgressAction)
        val playbackState = player.playbackState
        if (player.isPlaying) {
            // Align the next update with the next full second of media time
            var mediaTimeDelayMs =
                MAX_UPDATE_INTERVAL_MS - player.contentPosition % MAX_UPDATE_INTERVAL_MS
            val playbackSpeed = player.playbackParameters.speed
            // A non-positive speed falls back to the full 1000 ms.
            mediaTimeDelayMs = if (playbackSpeed > 0) (mediaTimeDelayMs / playbackSpeed).toLong()
            else MAX_UPDATE_INTERVAL_MS.toLong()
            mediaTimeDelayMs = mediaTimeDelayMs.coerceIn(
                DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS.toLong(),
                MAX_UPDATE_INTERVAL_MS.toLong()
            )
            handler.postDelayed(updateProgressAction, mediaTimeDelayMs)
        } else if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
            /* do nothing */
        } else {
            // Buffering, or ready but paused, polls once per second.
            handler.postDelayed(updateProgressAction, MAX_UPDATE_INTERVAL_MS.toLong())
        }
    }

    private fun matchAny(target: PlayState, vararg args: PlayState): Boolean {
        return args.contains(target)
    }

    private fun notifyStatusChanged() {
        // For Pause, updateProgress runs first and queues a tick that the next check cancels, so a
        // pause gives one last progress callback and then stops ticking.
        if (matchAny(currentPlayState, PlayState.Playing, PlayState.Pause)) {
            updateProgress()
        }
        if (matchAny(
                currentPlayState,
                PlayState.Idle, PlayState.Pause, PlayState.Error, PlayState.Complete
            )
        ) {
            handler.removeCallbacks(updateProgressAction)
        }
        playStatusChangedListener(currentPlayUrl, currentPlayState, isLoadingState)
    }

    enum class PlayState {
        Idle,
        Playing,
        Pause,
        Complete,
        Error
    }
}
