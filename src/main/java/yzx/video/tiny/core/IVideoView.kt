/*
 * Defines the player contract that TinyVideoView exposes. A caller sets a source, then starts,
 * seeks, pauses and releases it. The contract also covers queries for position, buffering,
 * duration, frame size, volume, speed and state. Callers can register listeners for loading,
 * play-state, first-frame and speed events. Default arguments declared here carry over to every
 * implementation: start uses a null position and isPlaying ignores loading.
 */
package yzx.video.tiny.core

import yzx.video.tiny.core.info.VideoSize
import yzx.video.tiny.core.listener.LoadingStateChangedListener
import yzx.video.tiny.core.listener.PlayState
import yzx.video.tiny.core.listener.PlayStateChangedListener
import yzx.video.tiny.core.source.VideoSource

interface IVideoView {

    // 此Api调用之前应该传入VideoSource

    /*
    * 音量大小 0 -> 1.0f
    * */
    fun getVoice(): Float

    /**
     * Expected to take the same 0 to 1.0f scale that getVoice reports.
     */
    fun setVoice(vl: Float)

    /*
    * @return 当前加载的资源
    * */
    fun getCurrentSource(): VideoSource?

    /*
    * @return 当前播放位置
    * */
    fun getCurrentPlayingPosition(): Long

    /*
     * @return 当前缓存位置
     * */
    fun getBufferedPosition(): Long

    /*
  * @return 当前资源的总时长
  * */
    fun getTotalDuration(): Long

    /*
  * @return 当前资源的视频帧大小
  * */
    fun getVideoSize(): VideoSize?

    /*
    * 控制播放速度
    * */
    fun controlSpeed(speed: Float)

    /*
    * 当前播放速度
    * */
    fun getCurrentSpeed(): Float

    /*
    * 当前播放状态
    * */
    fun getCurrentPlayState(): PlayState

    /*
    * 当前是否处于加载中
    * */
    fun isLoadingState(): Boolean

    /*
    * 是否处于播放状态
    * @param ignoreLoading 是否忽略加载状态(如果忽略返回的值即当前是否处于渲染第一帧)
    * */
    fun isPlaying(ignoreLoading: Boolean = true): Boolean

    /*
    * @return 当前是否已经渲染好第一帧(seekTo 和切换resize模式不算切换第一帧)
    * */
    fun firstFrameRendered(): Boolean


    /*
    * 设置并准备video
    * */
    fun setSource(source: VideoSource)

    /*
   * 对设置的source进行释放
   * */
    fun release()

    /*
    * 开始播放
    * */
    fun start(position: Long? = null)

    /*
    * 跳转到指定进度
    * */
    fun seekTo(position: Long)

    /*
    * 暂停
    * */
    fun pause()

    /**
     * 添加加载状态监听事件
     * */
    fun addLoadingStateChangedListener(
        listener: LoadingStateChangedListener
    )


    /**
     * 添加异常状态监听事件
     * */
    fun addPlayStateChangedListener(
        listener: PlayStateChangedListener
    )

    /**
     * 添加第一帧渲染结束事件
     * */
    fun addRenderedFirstFrameListener(
        listener: () -> Unit
    )

    /**
     * 添加播放速度改变事件
     * */
    fun addPlaySpeedChanged(listener: (Float) -> Unit)

    /*
    * 设置本video的visibility
    * */
    fun setVideoViewVisibility(visibility: Int)

    /*
    * 获取到真正的实现对象
    * */
    fun getRealIMPL(): IVideoView


}
