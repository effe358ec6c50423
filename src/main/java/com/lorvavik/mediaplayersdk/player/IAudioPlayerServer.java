/*
 * Adds the removal of state and progress listeners to the simple audio player contract.
 */
package com.lorvavik.mediaplayersdk.player;

import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;

public interface IAudioPlayerServer extends ISimpleAudioPlayer {
    /**
     * 移除播放状态监听
     * @param listener
     */
    void removePlayStatelistener(IPlayerStateListener listener);

    /**
     * 移除播放进度监听
     * @param listener
     */
    void removeProgressListener(IPlayerProgressListener listener);
}
