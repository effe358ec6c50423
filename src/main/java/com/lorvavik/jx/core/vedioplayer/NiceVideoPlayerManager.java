/*
 * Process-wide holder of the single active NiceVideoPlayer. setCurrentNiceVideoPlayer releases the
 * previous player before it takes the new one. The suspend, resume, release and back-press calls
 * all act on whichever player was set last, and do nothing while none is set.
 */
package com.lorvavik.jx.core.vedioplayer;

/**
 * Holds the one player that plays; a player that starts takes the place of (and releases) the one before.
 */
public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each build an
     * instance; after that it always returns the same one.
     */
    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mVideoPlayer;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        // Setting the player already held does nothing, so that player is not released; a
        // different player, or null, releases the old one first.
        if (mVideoPlayer != videoPlayer) {
            releaseNiceVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    /** Pauses the current player if it plays (or buffers to play). */
    public void suspendNiceVideoPlayer() {
        if (mVideoPlayer != null && (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying())) {
            mVideoPlayer.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        // Only a paused player, or one buffering while paused, is restarted, so this undoes
        // suspendNiceVideoPlayer and does nothing otherwise.
        if (mVideoPlayer != null && (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused())) {
            mVideoPlayer.restart();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            // Cleared so that later calls see no player until a new one is set.
            mVideoPlayer = null;
        }
    }

    /** A back press leaves full screen first: true when the player took it. */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.isFullScreen() && mVideoPlayer.exitFullScreen();
    }
}
