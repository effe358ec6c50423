/*
 * Single-method callback invoked when playback fails.
 */
package com.lorvavik.mediaplayersdk.media;

public interface IPlayerErrorListener {
    /**
     * 播放出错
     */
    void onError();
}
