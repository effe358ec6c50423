/*
 * Playback state codes, from -1 for error and 0 for idle up to 5 for completed.
 */
package com.lorvavik.mediaplayersdk.media;

public interface IMediaState {
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_PLAYBACK_COMPLETED = 5;
}
