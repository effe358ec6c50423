/*
 * An Android FrameLayout that can be placed in layouts and meets IVideoView by forwarding every
 * call, unchanged, to one ExoVideoViewIMPL it owns. Its init block attaches that implementation to
 * this layout, so the player's own view lives inside it. Source setup, playback control, queries
 * and listener registration all pass straight through. Any player state is therefore kept in the
 * inner object, not in this view.
 */
package yzx.video.tiny

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import yzx.video.tiny.core.IVideoView
import yzx.video.tiny.core.impl.ExoVideoViewIMPL
import yzx.video.tiny.core.info.VideoSize
import yzx.video.tiny.core.listener.LoadingStateChangedListener
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.listener.PlayStateChangedListener
import yzx.video.tiny.core.source.VideoSource

class TinyVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IVideoView {

    /**
     * Created per view and never replaced, so every forwarded call reaches the same player for the
     * life of this view.
     */
    private val exoVideoView: ExoVideoViewIMPL = ExoVideoViewIMPL()

    override fun setVideoViewVisibility(visibility: Int) {
        exoVideoView.setVideoViewVisibility(visibility)
    }

    /**
     * Returns whatever the inner object reports, not this view.
     */
    override fun getRealIMPL(): IVideoView {
        return exoVideoView.getRealIMPL()
    }

    override fun getCurrentSource(): VideoSource? {
        return exoVideoView.getCurrentSource()
    }

    override fun getCurrentPlayingPosition(): Long {
        return exoVideoView.getCurrentPlayingPosition()
    }

    override fun getBufferedPosition(): Long {
        return exoVideoView.getBufferedPosition()
    }

    override fun getTotalDuration(): Long {
        return exoVideoView.getTotalDuration()
    }

    override fun getVideoSize(): VideoSize? {
        return exoVideoView.getVideoSize()
    }

    override fun getVoice(): Float {
        return exoVideoView.getVoice()
    }

    override fun setVoice(vl: Float) {
        exoVideoView.setVoice(vl)
    }

    override fun getCurrentSpeed(): Float {
        return exoVideoView.getCurrentSpeed()
    }

    override fun getCurrentPlayState(): PlayState {
        return exoVideoView.getCurrentPlayState()
    }

    override fun isLoadingState(): Boolean {
        return exoVideoView.isLoadingState()
    }

    /**
     * An override cannot redeclare defaults, so callers still get ignoreLoading = true from the
     * interface declaration.
     */
    override fun isPlaying(ignoreLoading: Boolean): Boolean {
        return exoVideoView.isPlaying(ignoreLoading)
    }

    override fun firstFrameRendered(): Boolean {
        return exoVideoView.firstFrameRendered()
    }

    override fun setSource(source: VideoSource) {
        exoVideoView.setSource(source)
    }

    override fun release() {
        exoVideoView.release()
    }

    /**
     * A call without arguments passes null, the default inherited from the interface; what null
     * means is decided by the inner implementation.
     */
    override fun start(position: Long?) {
        exoVideoView.start(position)
    }

    override fun seekTo(position: Long) {
        exoVideoView.seekTo(position)
    }

    override fun pause() {
        exoVideoView.pause()
    }

    override fun addLoadingStateChangedListener(listener: LoadingStateChangedListener) {
        exoVideoView.addLoadingStateChangedListener(listener)
    }

    override fun addPlayStateChangedListener(listener: PlayStateChangedListener) {
        exoVideoView.addPlayStateChangedListener(listener)
    }

    override fun addRenderedFirstFrameListener(listener: () -> Unit) {
        exoVideoView.addRenderedFirstFrameListener(listener)
    }

    override fun controlSpeed(speed: Float) {
        exoVideoView.controlSpeed(speed)
    }

    override fun addPlaySpeedChanged(listener: (Float) -> Unit) {
        exoVideoView.addPlaySpeedChanged(listener)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this must stay
     * below exoVideoView or it would see an uninitialized field. The cast throws
     * ClassCastException if getRealIMPL returns anything other than an ExoVideoViewIMPL.
     */
    init {
        (getRealIMPL() as ExoVideoViewIMPL).attachToParentView(this)
    }


}
