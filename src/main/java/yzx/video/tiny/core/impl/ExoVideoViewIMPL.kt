/*
 * Wraps an ExoPlayer SimpleExoPlayer behind IVideoView, with one PlayerView that is reused for
 * every player. setSource releases the old player and builds and prepares a new one; start then
 * acts according to the current PlayState. Player callbacks go through the private on* handlers
 * into the notify* methods. Those methods update the cached state fields and tell listeners only
 * when a value actually changes. Duration and video size are also stored in shared memory caches
 * keyed by source.id(), so they can be answered before the new player reports them.
 */
package yzx.video.tiny.core.impl

import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.video.VideoListener

import java.util.concurrent.CopyOnWriteArraySet

import yzx.video.tiny.core.IVideoView
import yzx.video.tiny.core.info.CacheConfig
import yzx.video.tiny.core.info.DurationMemoryCache as durationMemoryCache
import yzx.video.tiny.core.info.VideoSizeMemoryCache as videoSizeMemoryCache
import yzx.video.tiny.core.info.VideoSize
import yzx.video.tiny.core.listener.LoadingStateChangedListener
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.listener.PlayStateChangedListener
import yzx.video.tiny.core.source.HlsVideoSource
import yzx.video.tiny.core.source.HttpVideoSource
import yzx.video.tiny.core.source.VideoSource
import yzx.video.tiny.lateral.application

class ExoVideoViewIMPL : IVideoView {

    private val tag = "MediaPlayer"

    /**
     * Built once from the application context and reused across players; its controller is turned
     * off, so no built-in playback UI is shown.
     */
    private val playerView = PlayerView(application).apply {
        this.useController = false
    }

    /**
     * Null before the first setSource and after release; createNewPlayer replaces it.
     */
    private var player: SimpleExoPlayer? = null

    private var mSource: VideoSource? = null

    /**
     * Changed only by notifyPlayStateChanged, so listeners always see the same value this field
     * holds.
     */
    private var currentPlayState: PlayState = PlayState.Idle

    private var currentVideoSize: VideoSize? = null

    private var loadingState: Boolean = false

    private var firstFrameRendered = false

    /**
     * Initial capacity 1 with a load factor of 1001 delays rehashing until roughly a thousand
     * entries; adding the same listener twice has no effect.
     */
    private val playStateListeners = HashSet<PlayStateChangedListener>(1, 1001f)

    private val loadingStateListeners = HashSet<LoadingStateChangedListener>(1, 1001f)

    /**
     * A copy-on-write set, so a speed listener can register another listener while
     * notifyPlaySpeedChanged is iterating.
     */
    private val playSpeedChangedListeners = CopyOnWriteArraySet<(Float) -> Unit>()

    private val renderedFirstFrameListeners = CopyOnWriteArraySet<() -> Unit>()

    /**
     * 当前视频的播放位置，如果暂时无法获取，请返回-1
     */
    override fun getCurrentPlayingPosition(): Long {
        // Without a player there is no position to report.
        val pl = player ?: return -1
        //状态不符合、当前位置小于0、都不合法
        var currentPosition: Long =
            when {
                currentPlayState == PlayState.Idle -> -1
                currentPlayState == PlayState.Complete -> -1
                pl.currentPosition < 0 -> -1
                else -> pl.currentPosition
            }
        // Complete reports the total duration rather than the player position, so a finished 60000
        // ms clip reads 60000 (or -1 if the duration is still unknown).
        return when (currentPlayState) {
            PlayState.Idle -> -1
            PlayState.Playing -> currentPosition
            PlayState.Pause -> currentPosition
            PlayState.Complete -> getTotalDuration()
            PlayState.Error -> currentPosition
        }
    }

    /**
     * 跳转到指定位置，播放完成后会重新开始播放
     */
    override fun seekTo(position: Long) {
        // Idle and Error are ignored; in Complete the player is resumed before seeking, so seeking
        // after the end restarts playback from that point.
        when (currentPlayState) {
            PlayState.Playing -> {
                player?.seekTo(position)
            }
            PlayState.Pause -> {
                player?.seekTo(position)
            }
            PlayState.Complete -> {
                player?.let {
                    it.play()
                    it.seekTo(position)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 当前视频的总时长，如果暂时无法获取，请返回-1
     */
    override fun getTotalDuration(): Long {
        val source = mSource
        if (source != null) {
            // The cache is checked first, so a source id that was already played answers at once,
            // even before the new player knows its duration.
            val fromCache = durationMemoryCache.get(source.id())
            if (fromCache != null) return fromCache
            // ExoPlayer reports a negative value while the duration is unknown, so only a positive
            // value is cached and returned.
            val durationFromPlayer = player?.duration ?: 0
            if (durationFromPlayer > 0) {
                durationMemoryCache.save(source.id(), durationFromPlayer)
                return durationFromPlayer
            }
        }
        return -1
    }

    /**
     * 是否处于播放状态
     *
     * @param ignoreLoading 是否忽略加载
     */
    override fun isPlaying(ignoreLoading: Boolean): Boolean = getCurrentPlayState() == PlayState.Playing && if (ignoreLoading) true else !isLoadingState()

    /**
     * 设置播放器容器布局的显示状态，请保持适配VISIBLE , GONE , INVISIBLE
     */
    override fun setVideoViewVisibility(visibility: Int) {
        playerView.visibility = visibility
    }

    /**
     * 设置播放倍速
     */
    override fun controlSpeed(speed: Float) {
        // Kept in a field so that createNewPlayer applies the same speed to later players;
        // listeners are told even when the speed is unchanged.
        playbackParams = PlaybackParameters(speed)
        player?.playbackParameters = playbackParams
        notifyPlaySpeedChanged(speed)
    }

    override fun getCurrentSpeed(): Float {
        return playbackParams.speed
    }

    override fun getVideoSize(): VideoSize? {
        val source = mSource
        if (source != null) {
            // The live size from this player wins; otherwise a size saved by an earlier player for
            // the same source id is used.
            val size = currentVideoSize
            if (size != null) return size
            return videoSizeMemoryCache[source.id()]
        }

        return null
    }

    /**
     * 获取缓存进度
     */
    override fun getBufferedPosition(): Long {
        val pl = player
        return if (pl == null) 0
        else {
            val bufferedPosition = pl.bufferedPosition
            // Negative values from the player are reported as 0.
            if (bufferedPosition < 0) 0
            else bufferedPosition
        }
    }

    /**
     * 第一帧是否渲染
     */
    override fun firstFrameRendered(): Boolean {
        // Idle hides the flag, even though it is only reset inside release.
        return if (currentPlayState == PlayState.Idle) false
        else firstFrameRendered

    }

    /**
     * 设置播放器声音[0f~1f]
     */
    override fun getVoice(): Float {
        // Requires a player, that is after setSource and before release; with no player the !!
        // throws.
        return player!!.volume
    }

    override fun setVoice(vl: Float) {
        player!!.volume = vl
    }

    @Suppress("UselessCallOnNotNull")
    fun attachToParentView(parent: ViewGroup) {
        // An Android view can have only one parent, so it is detached from the previous container
        // before it is added to the new one.
        playerView.parent.takeIf { it is ViewGroup }?.also {
            (it as ViewGroup).removeView(playerView)
        }
        parent.addView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * 返回实际的实现对象
     */
    override fun getRealIMPL(): IVideoView = this

    override fun getCurrentSource(): VideoSource? = mSource

    override fun setSource(source: VideoSource) {
        // release first sets the state to Idle, so listeners see Idle before the new player is
        // prepared. The new player is not started; start must be called.
        release()
        mSource = source
        createNewPlayer(source)
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        player?.pause()
        // The player is paused in every case, but an Error state is kept rather than being
        // replaced by Pause.
        if (player == null || currentPlayState == PlayState.Error) return
        notifyPlayStateChanged(PlayState.Pause)
    }

    /**
     * 释放掉内部全部的资源
     */
    override fun release() {
        // mSource is kept, so a later start in Idle can rebuild the player for the same source.
        player?.stop()
        player?.release()
        player = null
        loadingState = false
        currentVideoSize = null
        firstFrameRendered = false
        notifyLoadingStateChanged(false)
        notifyPlayStateChanged(PlayState.Idle)
    }

    /**
     * 获取当前的播放状态
     */
    override fun getCurrentPlayState(): PlayState = currentPlayState

    /**
     * 是否处于加载状态
     */
    override fun isLoadingState(): Boolean = loadingState

    /**
     * 注册播放状态的监听器
     */
    override fun addPlayStateChangedListener(listener: PlayStateChangedListener) {
        playStateListeners.add(listener)
        // A new listener receives the current state at once, without waiting for the next change.
        listener.onChanged(getCurrentPlayState())
    }

    /**
     * 注册加载状态的监听器
     */
    override fun addLoadingStateChangedListener(listener: LoadingStateChangedListener) {
        loadingStateListeners.add(listener)
        listener.onChanged(isLoadingState())
    }

    /**
     * 注册播放速度的监听器
     */
    override fun addPlaySpeedChanged(listener: (Float) -> Unit) {
        playSpeedChangedListeners.add(listener)
    }

    override fun addRenderedFirstFrameListener(listener: () -> Unit) {
        renderedFirstFrameListeners.add(listener)
    }

    /**
     * 开始播放，根据当前的播放状态处理
     *
     * @param position 开始位置，单位毫秒
     */
    override fun start(position: Long?) {
        val source = mSource
        // Both a missing source and a source without a uri stop here.
        if (source?.uri == null) throw IllegalStateException("请先设置正确的视频地址")
        when (getCurrentPlayState()) {
            PlayState.Idle -> {
                // After release the player is null and is rebuilt from the stored source.
                if (player == null) createNewPlayer(source!!)
                play(position)
            }

            PlayState.Playing -> {
                // Goes to the private Long? overload, so a null position keeps playing where it
                // is.
                seekTo(position)
            }
            PlayState.Pause -> {
                play(position)
            }

            PlayState.Error -> {
                // Read before the rebuild, because the new player starts at 0. For example, an
                // error at 12000 ms with a null position resumes at 12000.
                val currentPlayingPosition = getCurrentPlayingPosition()
                createNewPlayer(source!!)
                play(if (position != null && position >= 0) position else if (currentPlayingPosition > 0) currentPlayingPosition else null)
            }

            PlayState.Complete -> {
                // Any position that is null or not greater than 0 replays from the start.
                play(if (position != null && position > 0) position else 0L)
            }
        }
    }

    private fun createNewPlayer(nwSource: VideoSource) {
        // The old player is released before the new one is built, so only one player holds
        // decoders at a time.
        player?.stop()
        player?.release()
        player = SimpleExoPlayer.Builder(application).build().also { nPlayer ->
            nPlayer.addListener(object : com.google.android.exoplayer2.Player.EventListener {
                override fun onIsLoadingChanged(isLoading: Boolean) {
                    this@ExoVideoViewIMPL.onLoadingChanged(isLoading)
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                    this@ExoVideoViewIMPL.onPlayerError()
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
                    this@ExoVideoViewIMPL.onStateChangedFromPlayer(state)
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    this@ExoVideoViewIMPL.onIsPlayingChanged(isPlaying)
                }
            })
            nPlayer.addVideoListener(object : VideoListener {
                override fun onRenderedFirstFrame() {
                    this@ExoVideoViewIMPL.onRenderedFirstFrame()
                }

                override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                    // The size is saved under the source this player was built for, not under
                    // whatever mSource holds later.
                    val sourceId = nwSource.id()
                    val vSize = VideoSize(width, height)
                    currentVideoSize = vSize
                    videoSizeMemoryCache.save(sourceId, vSize)
                }
            })
            // Carries the last requested speed over to the new player.
            nPlayer.playbackParameters = playbackParams
            playerView.player = nPlayer
            nPlayer.setMediaSource(createMediaSource(nwSource))
            nPlayer.prepare()
        }
    }

    private var playbackParams: PlaybackParameters = PlaybackParameters.DEFAULT

    //媒体数据提供逻辑
    @Suppress("DEPRECATION")
    private fun createMediaSource(source: VideoSource): MediaSource {
        //http/hls视频源，未明确关闭缓存时可以缓存
        val canCache = source is HttpVideoSource && source.doCache != false || source is HlsVideoSource && source.doCache != false
        //明确要求缓存的，强制写入缓存
        val mustReadCache = source is HttpVideoSource && source.doCache == true || source is HlsVideoSource && source.doCache == true
        //全局开启边播边缓存且可以缓存，或明确要求缓存时，才写入缓存
        val iWriteAtLast = CacheConfig.enableCacheWhenPlaying && canCache || mustReadCache
        // Reads always go through the shared cache instance; only the write sink depends on
        // iWriteAtLast.
        val canRead = CacheConfig.getSimpleCacheInstance()
        val dataSourceFactory = CacheDataSource.Factory().apply {
            this.setCache(canRead)
            this.setUpstreamDataSourceFactory(DefaultDataSourceFactory(playerView.context, source.userAgent))
            if (iWriteAtLast) this.setCacheWriteDataSinkFactory(CacheConfig.newCacheWriteDataSink())
        }
        // Any source that is not HLS is loaded as a progressive stream.
        return if (source is HlsVideoSource) HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(source.uri))
        else ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(source.uri))
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        // Loading false is always forwarded. Loading true is forwarded only while playWhenReady is
        // off, and buffering during playback is reported through STATE_BUFFERING instead.
        if (!isLoading) {
            notifyLoadingStateChanged(isLoading)
        } else {
            val p = player ?: return
            if (!p.playWhenReady) notifyLoadingStateChanged(isLoading)
        }
    }

    private fun onPlayerError() {
        notifyPlayStateChanged(PlayState.Error)
    }

    private fun onIsPlayingChanged(isPlaying: Boolean) {
        // isPlaying false is not mapped to a state; Pause, Complete and Error come from pause,
        // STATE_ENDED and onPlayerError.
        if (isPlaying) {
            notifyPlayStateChanged(PlayState.Playing)
        }
    }

    private fun onStateChangedFromPlayer(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
            }
            Player.STATE_BUFFERING -> {
                notifyLoadingStateChanged(true)
            }
            Player.STATE_READY -> {
                // STATE_READY is the first point at which the player usually knows the duration,
                // so it is cached here and loading is cleared.
                val p = player ?: return
                val source = mSource ?: return
                val duration = p.duration
                if (duration > 0) durationMemoryCache.save(source.id(), duration)
                notifyLoadingStateChanged(false)
            }
            Player.STATE_ENDED -> {
                notifyPlayStateChanged(PlayState.Complete)
            }
            else -> {
            }
        }
    }

    private fun notifyPlayStateChanged(newState: PlayState) {
        // Repeated states, such as Idle from a second release, reach no listener.
        if (currentPlayState == newState) return
        //如果状态未变化，到此为止
        currentPlayState = newState
        playStateListeners.forEach {
            it.onChanged(currentPlayState)
        }

    }

    private fun notifyLoadingStateChanged(loading: Boolean) {
        // Same de-duplication as for the play state: listeners hear only real transitions.
        if (loadingState == loading) return
        loadingState = loading
        loadingStateListeners.forEach {
            it.onChanged(loading)
        }
    }

    private fun notifyRenderedFirstFrame() {
        renderedFirstFrameListeners.forEach {
            it.invoke()
        }
    }

    private fun notifyPlaySpeedChanged(speed: Float) {
        playSpeedChangedListeners.forEach {
            it.invoke(speed)
        }
    }

    private fun onRenderedFirstFrame() {
        // The flag stays true until release, so later players of the same view start from false.
        firstFrameRendered = true
        notifyRenderedFirstFrame()
    }


    private fun play(position: Long? = null) {
        // Resumes the player first; the seek that follows is skipped for a null position and keeps
        // the current position.
        player?.let {
            it.play()
        }
        seekTo(position)
    }

    //用于跳转进度，位置为空或小于0时不跳转
    private fun seekTo(position: Long? = null) {
        // Null or negative positions leave the player where it is; start and play rely on this to
        // mean "no seek".
        if (position == null || position < 0) return
        player?.seekTo(position)
    }
}
