/*
 * Single-method callback invoked when playback ends.
 */
package com.lorvavik.mediaplayersdk.media;

public interface IPlayerEndListener {
    /**
     * 播放结束
     */
    void onEnd();
}
