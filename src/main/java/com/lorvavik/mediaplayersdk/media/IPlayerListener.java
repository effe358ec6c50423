/*
 * Callbacks for buffering, reconnect attempts, mobile-network playback and the start of rendering.
 */
package com.lorvavik.mediaplayersdk.media;

public interface IPlayerListener {
    /**
     * 开始bufferring
     */
    void onBufferingStart();
    /**
     * bufferring结束
     */
    void onBufferingend();
    /**
     * 重连
     * @param times 重连次数
     */
    void onReconnect(int times);
    /**
     * 移动网络播放
     */
    void onMobileNetwork();
    /**
     * 视频开始播放
     */
    void onVideoRenderingStart();

    /**
     * Audio counterpart of onVideoRenderingStart.
     */
    void onAudioRenderingStart();
}
