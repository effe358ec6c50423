/*
 * Creates ijk players by purpose. getPlayer ignores the type and always returns a new
 * IjkMediaPlayer with no options applied.
 */
package com.lorvavik.mediaplayersdk.player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 按用途创建 ijk 播放器
 */
public class IjkPlayerFactory {

    public enum PLAYER_TYPE {
        /**
         * 纯音频/探测用的播放器
         */
        SIMPLE
    }

    public static IjkMediaPlayer getPlayer(PLAYER_TYPE type) {
        return new IjkMediaPlayer();
    }
}
