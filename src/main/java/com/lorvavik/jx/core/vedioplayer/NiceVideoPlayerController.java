/*
 * Abstract overlay view for a NiceVideoPlayer. The player pushes its state and mode into the three
 * abstract callbacks, and the subclass acts on the player through mNiceVideoPlayer.
 */
package com.lorvavik.jx.core.vedioplayer;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The face a NiceVideoPlayer shows over its video: it is told the player's state and mode and drives the player.
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    /**
     * Null until setNiceVideoPlayer runs, so subclasses must not use it before the player is
     * attached.
     */
    protected NiceVideoPlayer mNiceVideoPlayer;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    /** One of NiceVideoPlayer's STATE_ values. */
    protected abstract void onPlayStateChanged(int playState);

    /** NiceVideoPlayer.MODE_NORMAL or MODE_FULL_SCREEN. */
    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the face of a player that has not started. */
    protected abstract void reset();
}
