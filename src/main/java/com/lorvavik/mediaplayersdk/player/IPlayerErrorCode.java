/*
 * Negative error codes for player failures: unknown, preparation, buffering timeout and no
 * network.
 */
package com.lorvavik.mediaplayersdk.player;

public interface IPlayerErrorCode {
    /**
     * 未知错误。
     */
    int PLAYER_ERROR = -1;

    /**
     * 播放器准备程序出现未知错误。
     */
    int PLAYER_PREPARE_ERROR = -2;

    /**
     * 播放器缓冲超时。
     */
    int PLAYER_BUFFER_TIME_OUT = -3;

    /**
     * 无网络。
     */
    int PLAYER_NO_NETWORK = -4;
}
