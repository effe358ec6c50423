package com.lorvavik.mediaplayersdk.player;

import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;

/**
 * path may be a network URL or a local file path.
 */
public interface ISimpleAudioPlayer {
    /**
     * 通过路径进行播放
     * @param path 音频地址 url或者是文件路径
     */
    void play(String path);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 跳转到指定位置
     * @param position
     */
    void seekTo(int position);

    /**
     * 时长
     * @return
     */
    int getDuration();

    /**
     * 播放状态
     * @return
     */
    int getState();

    /**
     * 播放链接
     * @return
     */
    String getUrl();

    /**
     * 播放状态回调
     * @param listener
     */
    void setPlayStatelistener(IPlayerStateListener listener);

    /**
     * 播放进度回调
     * @param listener
     */
    void setProgressListener(IPlayerProgressListener listener);

    /**
     * 是否播放中
     * @return
     */
    boolean isPlaying();

    /**
     * 获取当前进度
     * @return
     */
    int getCurrentPosition();

    /**
     * 设置是否支持缓存
     * @param enable true 开启 false 关闭
     */
    void setCacheEnable(boolean enable);
}
